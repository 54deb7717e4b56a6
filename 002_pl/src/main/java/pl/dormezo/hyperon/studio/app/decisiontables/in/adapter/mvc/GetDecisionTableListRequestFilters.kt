/*
 * Gathers optional request-parameter filters for listing decision tables, validates them, and maps
 * them onto the list query's Filters object. Every parameter is declared with required = false, so
 * any filter may arrive as null. The two update bounds are parsed as ISO date-time values.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import java.time.LocalDateTime

import org.springframework.format.annotation.DateTimeFormat
import org.springframework.web.bind.annotation.RequestParam

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableListQuery

data class GetDecisionTableListRequestFilters(

        @RequestParam(required = false)
        @field:NullOrNotBlank
        val code: String?,

        @RequestParam(required = false)
        @field:EachNotBlank
        val types: Set<String>?,

        @RequestParam(required = false)
        @field:EachNotBlank
        val tags: Set<String>?,

        @RequestParam(required = false)
        @field:EachNotBlank
        val regions: Set<String>?,

        @RequestParam(required = false)
        @field:DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
        val updateFrom: LocalDateTime?,

        @RequestParam(required = false)
        @field:DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
        val updateTo: LocalDateTime?

) {

    /**
     * Builds the query filters from the code, tags, regions and update range, passing null values
     * through unchanged.
     */
    fun toQueryFilters() = GetDecisionTableListQuery.Filters(
            code = code,
            tags = tags,
            regions = regions,
            updateFrom = updateFrom,
            updateTo = updateTo
    )
}
