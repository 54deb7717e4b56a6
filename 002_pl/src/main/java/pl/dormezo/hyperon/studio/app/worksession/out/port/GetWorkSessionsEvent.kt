/*
 * Carries the filters and paging of a work session listing to the output port. fromQueryFilters
 * builds the port filters from the use case query's filters by name, one field at a time.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import java.time.LocalDateTime
import org.springframework.data.domain.Pageable
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingQuery
import pl.dormezo.hyperon.studio.domain.commons.Status

data class GetWorkSessionsEvent(
    val filters: Filters,
    val pageable: Pageable
) {
    /**
     * The seven filter criteria, each null when not given.
     */
    data class Filters(
        val id: Int?,
        val status: Status?,
        val userName: String?,
        val startDateFrom: LocalDateTime?,
        val startDateTo: LocalDateTime?,
        val endDateFrom: LocalDateTime?,
        val endDateTo: LocalDateTime?
    ) {
        companion object {
            /**
             * skipCount of the query filters is not carried over; the port receives the seven
             * criteria, and paging arrives separately as the pageable.
             */
            fun fromQueryFilters(filters: GetWorkSessionListingQuery.Filters) = Filters(
                id = filters.id,
                status = filters.status,
                userName = filters.userName,
                startDateFrom = filters.startDateFrom,
                startDateTo = filters.startDateTo,
                endDateFrom = filters.endDateFrom,
                endDateTo = filters.endDateTo
            )
        }
    }
}
