/*
 * Identifies a work session by its integer id, with an optional description.
 */
package pl.dormezo.hyperon.studio.domain.worksession

class WorkSessionHeader(
    val id: Int,
    val description: String?
)
