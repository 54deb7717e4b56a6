/*
 * Serves a paged listing of work sessions. The event's filters become a FindWorkSessionsByFilter,
 * and the wrapper returns one page for the given pageable. The result pairs the reported total
 * with that page's content, mapped element by element through WorkSessionListingElementMapper.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsResult
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus
import pl.dormezo.mpp.mp.dao.FindWorkSessionsByFilter

class GetWorkSessionsAdapter(private val workSessionServiceWrapper: WorkSessionServiceWrapper)
    : GetWorkSessionsPort {

    override fun handle(event: GetWorkSessionsEvent): GetWorkSessionsResult {
        val workSessions = workSessionServiceWrapper.getWorkSessionListing(toFilter(event.filters), event.pageable)
        // The total is passed through as the wrapper reports it and is not derived from the mapped
        // list, so it can differ from the number of elements returned.
        return GetWorkSessionsResult(
                workSessions.totalElements,
                workSessions.content.map(WorkSessionListingElementMapper::map)
        )
    }

    private fun toFilter(filters: GetWorkSessionsEvent.Filters): FindWorkSessionsByFilter =
            FindWorkSessionsByFilter(
                    filters.id,
                    filters.status
                            ?.let { WorkSessionStatus.valueOf(it.name) },
                    filters.userName,
                    filters.startDateFrom,
                    filters.startDateTo,
                    filters.endDateFrom,
                    filters.endDateTo
            )
}
