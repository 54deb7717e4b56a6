/*
 * Wraps one code, and internal toEvent copies it unchanged into a GetFunctionHistoryEvent.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryEvent

data class GetFunctionHistoryQuery(
    val code: String,
) {
    internal fun toEvent() = GetFunctionHistoryEvent(code)
}
