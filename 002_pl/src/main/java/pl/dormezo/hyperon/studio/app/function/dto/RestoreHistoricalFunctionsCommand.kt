/*
 * Function code, the event id to restore from, and an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.function.dto

data class RestoreHistoricalFunctionsCommand(
    val code: String,
    val eventId: Int,
    val profileCode: String?
)
