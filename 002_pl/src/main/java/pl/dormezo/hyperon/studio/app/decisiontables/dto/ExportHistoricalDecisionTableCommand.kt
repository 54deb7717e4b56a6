/*
 * Pairs a table code with an integer event id that picks one historical state.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

class ExportHistoricalDecisionTableCommand(
    val code: String,
    val eventId: Int,
)
