/*
 * Web view of a historical matrix search: paging metadata and entries, each an id with its values,
 * copied from the use-case result.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixResult

data class SearchHistoricalMatrixResponse(
    val metadata: Metadata,
    val entries: List<Entry>
) {
    data class Entry(val id: Int, val values: List<String>)

    data class Metadata(val rowCount: Int, val page: Int, val maxPage: Int)

    companion object {
        /**
         * Unlike SearchMatrixResponse, metadata here is never null and entry values are non-null
         * strings.
         */
        fun from(result: SearchHistoricalMatrixResult) = SearchHistoricalMatrixResponse(
            Metadata(result.metadata.rowCount, result.metadata.page, result.metadata.maxPage),
            result.entries.map { Entry(it.id, it.values) }
        )
    }
}
