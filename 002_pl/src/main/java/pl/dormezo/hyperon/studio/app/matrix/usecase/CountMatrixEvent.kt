/*
 * A plain class, not a data class, so two events with equal contents are not equal.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

class CountMatrixEvent(val decisionTableId: Int, val queryValues: Array<String>)
