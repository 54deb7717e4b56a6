/*
 * Paged historical search result that pairs page metadata with entries, each an id plus non-null
 * string values.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

data class SearchHistoricalMatrixResult(
    val metadata: Metadata,
    val entries: List<Entry>
) {
    data class Entry(
        val id: Int,
        val values: List<String>
    )

    /**
     * Plain class, unlike Entry, so equality is by reference.
     */
    class Metadata(
        val rowCount: Int,
        val page: Int,
        val maxPage: Int
    )
}
