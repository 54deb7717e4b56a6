/*
 * Wraps the status of an UpdateFunctionResult as the response body; from copies only that status.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionResult

data class UpdateFunctionResponse(val status: Status) {
    companion object {
        fun from(result: UpdateFunctionResult) = UpdateFunctionResponse(result.status)
    }
}
