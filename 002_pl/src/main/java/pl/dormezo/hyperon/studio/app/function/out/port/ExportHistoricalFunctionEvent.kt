/*
 * Pairs an integer event id with a function code; as a data class, it compares by value.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class ExportHistoricalFunctionEvent(
    val eventId: Int,
    val code: String,
)
