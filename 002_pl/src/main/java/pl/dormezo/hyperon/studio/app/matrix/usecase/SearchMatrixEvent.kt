/*
 * Carries the table id, code, optional filter values and paging for one matrix search.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import org.springframework.data.domain.Pageable

class SearchMatrixEvent(
    val decisionTableId: Int,
    val decisionTableCode: String,
    val queryValues: Array<String>? = null,
    val pageable: Pageable? = null
)
