package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionListingElement

/**
 * One page of work sessions; total counts every session that matches the filters.
 */
data class GetWorkSessionsResult(
    val total: Long,
    val entries: List<WorkSessionListingElement>
) {
    companion object {
        val EMPTY = GetWorkSessionsResult(0, emptyList())
    }
}
