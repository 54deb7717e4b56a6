/*
 * One handle call returns matrix entry rows for a SearchMatrixEvent; both export use cases depend
 * on it.
 */
package pl.dormezo.hyperon.studio.app.matrix.out.port

import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.usecase.SearchMatrixEvent

interface SearchMatrixPort {
    fun handle(event: SearchMatrixEvent): List<SearchMatrixResult.SearchMatrixEntryResult>
}
