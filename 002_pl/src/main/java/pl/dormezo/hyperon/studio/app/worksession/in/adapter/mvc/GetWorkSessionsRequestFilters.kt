/*
 * Collects the optional filters of the work session listing from request parameters, each absent
 * parameter binding to null. The date bounds are parsed as ISO date-times, for example
 * 2023-03-28T11:55:02, and userName carries a NullOrNotBlank constraint. toQueryFilters passes
 * every value on to the use case query's filters.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import java.time.LocalDateTime
import org.springframework.format.annotation.DateTimeFormat
import org.springframework.web.bind.annotation.RequestParam
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingQuery
import pl.dormezo.hyperon.studio.domain.commons.Status

data class GetWorkSessionsRequestFilters(
    @RequestParam(required = false)
    val id: Int?,
    @RequestParam(required = false)
    val status: Status?,
    @field:NullOrNotBlank
    @RequestParam(required = false)
    val userName: String?,
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @RequestParam(required = false)
    val startDateFrom: LocalDateTime?,
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @RequestParam(required = false)
    val startDateTo: LocalDateTime?,
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @RequestParam(required = false)
    val endDateFrom: LocalDateTime?,
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @RequestParam(required = false)
    val endDateTo: LocalDateTime?,
    @RequestParam(required = false)
    val skipCount: Boolean?
) {
    /**
     * Passes all eight values positionally, so this order must match that of
     * GetWorkSessionListingQuery.Filters, including skipCount last.
     */
    fun toQueryFilters() = GetWorkSessionListingQuery.Filters(
        id, status, userName, startDateFrom, startDateTo, endDateFrom, endDateTo, skipCount
    )
}
