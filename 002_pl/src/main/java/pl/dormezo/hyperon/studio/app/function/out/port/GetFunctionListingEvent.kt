/*
 * Bundles a listing request: an optional profile code, a Spring Data Pageable for paging and
 * sorting, and a group of optional filters. The companion factory converts a
 * GetFunctionListingQuery field by field.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import java.time.LocalDateTime
import org.springframework.data.domain.Pageable
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingQuery

data class GetFunctionListingEvent(
    val profileCode: String?,
    val pageable: Pageable,
    val filters: Filters,
) {
    /**
     * Plain class rather than a data class, so instances compare by identity and have no generated
     * copy.
     */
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
             * Code and the dates are null here, while tags, regions and types are empty sets
             * rather than null.
             */
            val EMPTY = Filters(null, emptySet(), emptySet(), null, null, emptySet())
        }
    }

    companion object {
        /**
         * Copies every filter field one-to-one, so null sets stay null, unlike the empty sets in
         * EMPTY.
         */
        fun from(query: GetFunctionListingQuery) = GetFunctionListingEvent(
            query.profileCode,
            query.pageable,
            Filters(
                query.filters.code,
                query.filters.tags,
                query.filters.regions,
                query.filters.updateFrom,
                query.filters.updateTo,
                query.filters.types,
            )
        )
    }
}
