/*
 * Identifies which element to remove from which work session, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

data class RemoveElementFromWorkSessionEvent(
    val workSessionId: Int,
    val workSessionElementId: Int,
    val profileCode: String?
)
