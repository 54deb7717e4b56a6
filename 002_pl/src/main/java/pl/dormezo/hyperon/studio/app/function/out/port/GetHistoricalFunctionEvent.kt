/*
 * Identifies a historical function entry by an integer id alone, with no profile code.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

data class GetHistoricalFunctionEvent(
    val id: Int,
)
