/*
 * Wraps a RenameDecisionTableResult for the MVC adapter and keeps only its status for the caller.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableResult

data class RenameDecisionTableResponse(
    val status: Status
) {
    companion object {
        /**
         * Copies only the status from the result into the response.
         */
        fun from(result: RenameDecisionTableResult): RenameDecisionTableResponse {
            return RenameDecisionTableResponse(result.status)
        }
    }
}
