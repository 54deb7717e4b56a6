/*
 * Historical matrix search request holding a code, an event id, nullable query values and Spring
 * paging.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

import org.springframework.data.domain.Pageable

data class SearchHistoricalMatrixQuery(
    val code: String,
    val eventId: Int,
    val queryValues: List<String>?,
    val pageable: Pageable
)
