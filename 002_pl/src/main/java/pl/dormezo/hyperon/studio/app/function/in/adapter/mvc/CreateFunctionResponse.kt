/*
 * Builds the web response for creating a function, keeping only the status from the create result.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionResult

data class CreateFunctionResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateFunctionResult) = CreateFunctionResponse(result.status)
    }
}
