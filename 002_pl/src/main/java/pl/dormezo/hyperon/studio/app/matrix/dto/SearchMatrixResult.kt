/*
 * Live matrix search result, where metadata may be null and entry values may contain nulls.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

class SearchMatrixResult(
    val metadata: MatrixMetadata?,
    val entries: List<SearchMatrixEntryResult>
) {
    class SearchMatrixEntryResult(
        val id: Int,
        val values: List<String?>
    )

    class MatrixMetadata(
        val rowCount: Int,
        val page: Int,
        val maxPage: Int
    )
}
