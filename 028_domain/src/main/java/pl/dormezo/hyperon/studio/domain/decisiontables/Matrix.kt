/*
 * Ties a list of entries to a decision table code; isEmpty reports only whether there are no
 * entries.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class Matrix(
    val decisionTableCode: String,
    val entries: List<MatrixEntry>
) {
    fun isEmpty() : Boolean {
        return entries.isEmpty()
    }
}
