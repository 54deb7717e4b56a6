/*
 * Binds optional query parameters for filtering work-session elements and converts them into the
 * query's Filters.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import org.springframework.web.bind.annotation.RequestParam

import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsQuery
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class GetWorkSessionElementsRequestFilters(
    @RequestParam(required = false)
    val type: ElementType?,
    @field:NullOrNotBlank
    @RequestParam(required = false)
    val code: String?
) {

    /**
     * Passes type and code through in that order, so absent filters reach the query as null.
     */
    fun toQueryFilters() = GetWorkSessionElementsQuery.Filters(type, code)
}
