package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

/**
 * One value a matrix column, in column order; a null list or value matches every entry.
 */
data class SearchMatrixRequest(
    val queryValues: List<String>?
)
