/*
 * Bundles a nullable profile code, Spring paging parameters and a set of optional filters for a
 * function listing request.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import java.time.LocalDateTime

import org.springframework.data.domain.Pageable

class GetFunctionListingQuery(
    val profileCode: String?,
    val pageable: Pageable,
    val filters: Filters,
) {
    class Filters(
        val code: String?,
        val tags: Set<String>?,
        val regions: Set<String>?,
        val updateFrom: LocalDateTime?,
        val updateTo: LocalDateTime?,
        val types: Set<String>?,
    ) {
        companion object {
            /**
             * EMPTY sets code and both dates to null, but sets tags, regions and types to empty
             * sets rather than null.
             */
            val EMPTY = Filters(null, emptySet(), emptySet(), null, null, emptySet())
        }
    }
}
