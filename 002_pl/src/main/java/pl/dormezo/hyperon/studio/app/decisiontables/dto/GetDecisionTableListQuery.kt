/*
 * Requests a page of decision tables: an optional profile code, Spring paging, and filters on
 * code, tags, regions and an update-time range.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.time.LocalDateTime

import org.springframework.data.domain.Pageable

class GetDecisionTableListQuery(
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
    ) {

        companion object {
            /**
             * Tags and regions default to empty sets, not null.
             */
            val EMPTY: Filters = Filters(null, setOf(), setOf(), null, null)
        }

    }
}
