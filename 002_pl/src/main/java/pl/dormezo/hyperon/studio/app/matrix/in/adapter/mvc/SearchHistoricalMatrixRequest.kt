/*
 * Body of a historical matrix search; queryValues may be omitted as null.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

data class SearchHistoricalMatrixRequest(
    val queryValues: List<String>?
)
