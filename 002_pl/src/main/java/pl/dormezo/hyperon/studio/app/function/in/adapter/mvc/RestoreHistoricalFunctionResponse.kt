/*
 * Reduces a historical-function restore result to its status for the response body, through the
 * companion's from.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import org.jetbrains.annotations.NotNull

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.function.dto.RestoreHistoricalFunctionResult

/**
 * With the field use-site target, NotNull lands on the backing field rather than on the
 * constructor parameter.
 */
data class RestoreHistoricalFunctionResponse(
    @field: NotNull
    val status: Status
) {
    companion object {
        fun from(result: RestoreHistoricalFunctionResult) =
            RestoreHistoricalFunctionResponse(
                status = result.status,
            )
    }
}
