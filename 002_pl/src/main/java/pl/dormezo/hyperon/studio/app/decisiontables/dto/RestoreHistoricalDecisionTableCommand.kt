/*
 * Restores a decision table to the state recorded by history event eventId.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class RestoreHistoricalDecisionTableCommand(
    val code: String,
    val eventId: Int,
    val profileCode: String?
)
