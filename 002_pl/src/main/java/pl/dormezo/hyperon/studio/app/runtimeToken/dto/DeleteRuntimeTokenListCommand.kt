/*
 * Carries the tokens chosen for deletion into the service layer, and toEvent wraps that same list
 * in a DeleteRuntimeTokenEvent.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.DeleteRuntimeTokenEvent

class DeleteRuntimeTokenListCommand(
    val tokens: List<String>
) {
    internal fun toEvent() = DeleteRuntimeTokenEvent(tokens)
}
