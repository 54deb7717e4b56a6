/*
 * Live matrix search request built through the companion factory from an MVC request, with
 * optional profile and paging.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

import org.springframework.data.domain.Pageable
import pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc.SearchMatrixRequest

class SearchMatrixQuery(
    val decisionTableCode: String,
    val queryValues: List<String>?,
    val profileCode: String?,
    val pageable: Pageable?
) {

    companion object {
        /**
         * Copies only queryValues from the request. The caller supplies the table code, profile
         * and pageable, and a null pageable is passed through unchanged.
         */
        fun from(request: SearchMatrixRequest, decisionTableCode: String, profileCode: String?, pageable: Pageable?): SearchMatrixQuery {
            return SearchMatrixQuery(decisionTableCode, request.queryValues, profileCode, pageable)
        }
    }
}
