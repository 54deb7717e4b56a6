/*
 * Builds the web response for deleting several functions, keeping only the status from the
 * batch-delete result.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsResult

data class DeleteFunctionsResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteFunctionsResult) = DeleteFunctionsResponse(result.status)
    }
}
