/*
 * Codes of the functions to delete, with an optional profile; toEvent passes both fields unchanged
 * to DeleteFunctionsEvent.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.function.out.port.DeleteFunctionsEvent

data class DeleteFunctionsCommand(
    val codes: List<String>,
    val profileCode: String?
) {
    internal fun toEvent() = DeleteFunctionsEvent(codes, profileCode)
}
