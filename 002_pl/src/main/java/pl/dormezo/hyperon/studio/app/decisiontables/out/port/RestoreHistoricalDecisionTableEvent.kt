/*
 * Names the table code, the session element to restore from, and the optional profile.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class RestoreHistoricalDecisionTableEvent(
  val code: String,
  val sessionElementId: Int,
  val profileCode: String?,
)
