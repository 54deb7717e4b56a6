/*
 * Reduces a rename result to its status for the response body, through the companion's from, which
 * copies nothing else.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import org.jetbrains.annotations.NotNull

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionResult

data class RenameFunctionResponse(
    @NotNull
    val status: Status
) {
    companion object {
        fun from(result: RenameFunctionResult) =
            RenameFunctionResponse(
                status = result.status
            )
    }
}
