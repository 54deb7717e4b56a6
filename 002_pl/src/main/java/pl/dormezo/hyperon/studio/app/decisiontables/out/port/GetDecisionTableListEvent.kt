/*
 * Describes one listing request for decision tables: an optional profile code, a Spring Pageable
 * and a set of filters. One factory copies a listing query field by field. The other, for an
 * extract command, uses the shared PAGE_REQUEST_MAX page request and filters with nothing set.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import java.time.LocalDateTime

import org.springframework.data.domain.Pageable

import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableListQuery

class GetDecisionTableListEvent(
    val profileCode: String?,
    val pageable: Pageable,
    val filters: Filters
) {
    /**
     * A null code or null dates leave those criteria unset; tags and regions default to empty sets
     * but may also be null.
     */
    class Filters(
        val code: String? = null,
        val tags: Set<String>? = emptySet(),
        val regions: Set<String>? = emptySet(),
        val updateFrom: LocalDateTime? = null,
        val updateTo: LocalDateTime? = null,
    ) {
        companion object {
            /**
             * Shared instance with every criterion at its default, so nothing is filtered.
             */
            val EMPTY: Filters = Filters()
        }
    }

    companion object {
        fun from(query: GetDecisionTableListQuery): GetDecisionTableListEvent {
            return GetDecisionTableListEvent(
                query.profileCode,
                query.pageable,
                Filters(
                    query.filters.code,
                    query.filters.tags,
                    query.filters.regions,
                    query.filters.updateFrom,
                    query.filters.updateTo
                )
            )
        }

        /**
         * Reads only the command's profile code; paging and filters come from fixed defaults.
         */
        fun from(query: ExtractDecisionTableCommand): GetDecisionTableListEvent {
            return GetDecisionTableListEvent(
                query.profileCode,
                PAGE_REQUEST_MAX,
                Filters()
            )
        }

    }
}
