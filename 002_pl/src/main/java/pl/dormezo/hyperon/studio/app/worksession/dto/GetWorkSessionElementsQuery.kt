/*
 * Describes a paged request for the elements of one work session, with optional type and code
 * filters kept in a nested holder.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import org.springframework.data.domain.Pageable

import pl.dormezo.hyperon.studio.domain.commons.ElementType

class GetWorkSessionElementsQuery(
        val workSessionId: Int,
        val filters: Filters,
        val pageable: Pageable
) {
    data class Filters(
            val type: ElementType?,
            val code: String?
    )
}
