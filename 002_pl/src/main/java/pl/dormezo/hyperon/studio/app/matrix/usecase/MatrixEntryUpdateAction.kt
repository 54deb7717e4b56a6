/*
 * Names the three kinds of change a matrix entry can undergo.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

enum class MatrixEntryUpdateAction {
    CREATE,
    UPDATE,
    DELETE
}
