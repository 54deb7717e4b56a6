/*
 * Input for removing one element from a work session; toEvent copies all three fields, in order,
 * into the outbound removal event.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import pl.dormezo.hyperon.studio.app.worksession.out.port.RemoveElementFromWorkSessionEvent

data class RemoveElementFromWorkSessionCommand(
    val workSessionId: Int,
    val workSessionElementId: Int,
    val profileCode: String?
) {

    internal fun toEvent() = RemoveElementFromWorkSessionEvent(
        workSessionId, workSessionElementId, profileCode
    )
}
