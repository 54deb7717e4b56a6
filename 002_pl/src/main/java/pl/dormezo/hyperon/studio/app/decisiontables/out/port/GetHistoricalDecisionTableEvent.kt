/*
 * Carries the numeric id used to look up one historical decision table.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class GetHistoricalDecisionTableEvent(
  val id: Int,
)
