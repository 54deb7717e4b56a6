/*
 * Describes a paged listing of work sessions with nested filters for id, status, user name, and
 * start and end date ranges given as from and to bounds.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import java.time.LocalDateTime

import org.springframework.data.domain.Pageable

import pl.dormezo.hyperon.studio.domain.commons.Status

data class GetWorkSessionListingQuery(
        val filters: Filters,
        val pageable: Pageable
) {
    data class Filters(
            val id: Int?,
            val status: Status?,
            val userName: String?,
            val startDateFrom: LocalDateTime?,
            val startDateTo: LocalDateTime?,
            val endDateFrom: LocalDateTime?,
            val endDateTo: LocalDateTime?,
            val skipCount: Boolean?
    )
}
