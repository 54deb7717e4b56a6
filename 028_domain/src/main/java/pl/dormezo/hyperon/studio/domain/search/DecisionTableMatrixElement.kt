/*
 * A single matrix cell value search element, named by its constant name.
 */
package pl.dormezo.hyperon.studio.domain.search

enum class DecisionTableMatrixElement : OblevikSystemElement {
    DECISION_TABLE_MATRIX_CELL_VALUE;

    override fun elementName(): String {
        return name
    }
}
