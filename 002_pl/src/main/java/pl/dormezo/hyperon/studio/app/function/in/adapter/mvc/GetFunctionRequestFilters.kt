/*
 * Spring binds these optional query parameters of a function listing request, with the annotations
 * asking that any text given is not blank and that the two time bounds use ISO date-time form.
 * toQueryFilters then hands the values on as the listing query's filters.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import java.time.LocalDateTime

import org.springframework.format.annotation.DateTimeFormat
import org.springframework.web.bind.annotation.RequestParam

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingQuery

data class GetFunctionRequestFilters(
    @RequestParam(required = false) @field:NullOrNotBlank
    val code: String?,
    @RequestParam(required = false) @field:EachNotBlank
    val types: Set<String>?,
    @RequestParam(required = false) @field:EachNotBlank
    val tags: Set<String>?,
    @RequestParam(required = false) @field:EachNotBlank
    val regions: Set<String>?,
    @RequestParam(required = false)
    @field:DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    val updateFrom: LocalDateTime?,
    @RequestParam(required = false)
    @field:DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    val updateTo: LocalDateTime?
) {
    fun toQueryFilters(): GetFunctionListingQuery.Filters {
        // Arguments go in by position in a different order from the properties here, with types
        // last. Because tags, regions and types share one type, a changed Filters constructor
        // order would swap them without a compile error.
        return GetFunctionListingQuery.Filters(code, tags, regions, updateFrom, updateTo, types)
    }
}
