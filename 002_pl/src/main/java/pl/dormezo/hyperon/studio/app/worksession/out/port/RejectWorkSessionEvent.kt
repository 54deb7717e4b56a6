/*
 * Rejects one work session by id, with an optional description.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

data class RejectWorkSessionEvent(
    val id: Int,
    val description: String?
)
