/*
 * Names a function by its code, together with an event id for the export.
 */
package pl.dormezo.hyperon.studio.app.function.dto

data class ExportHistoricalFunctionCommand(
    val eventId: Int,
    val code: String
)
