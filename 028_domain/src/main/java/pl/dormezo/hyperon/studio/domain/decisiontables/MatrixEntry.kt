/*
 * One matrix entry: an integer id and its values, each held as a string.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class MatrixEntry(
        val id: Int,
        val values: List<String>
)
