/*
 * Identifies a past state of a function by its code and an integer event id.
 */
package pl.dormezo.hyperon.studio.app.function.dto

data class GetHistoricalFunctionQuery(
    val code: String,
    val eventId: Int,
)
