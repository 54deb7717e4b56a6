/*
 * Identifies a function by code and nullable profile code, and toEvent passes both by name into a
 * GetFunctionEvent.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionEvent

data class GetFunctionQuery(
    val code: String,
    val profileCode: String?,
) {
    internal fun toEvent() = GetFunctionEvent(
        code = code,
        profileCode = profileCode,
    )
}
