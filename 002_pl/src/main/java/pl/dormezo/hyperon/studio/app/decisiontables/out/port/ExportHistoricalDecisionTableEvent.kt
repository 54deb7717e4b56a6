/*
 * Picks one history entry by its numeric id together with the table code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

class ExportHistoricalDecisionTableEvent(
    val id: Int,
    val code: String,
)
