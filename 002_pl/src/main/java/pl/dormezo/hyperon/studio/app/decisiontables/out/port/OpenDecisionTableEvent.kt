/*
 * Names the decision table to open by code and optional profile; emptyMatrix defaults to false.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class OpenDecisionTableEvent(
  val code: String,
  val profileCode: String?,
  val emptyMatrix: Boolean = false,
)
