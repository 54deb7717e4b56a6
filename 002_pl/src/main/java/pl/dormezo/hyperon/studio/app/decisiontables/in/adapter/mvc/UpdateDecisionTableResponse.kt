/*
 * Adapts an UpdateDecisionTableResult to the MVC response shape and keeps only its status.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableResult

data class UpdateDecisionTableResponse(
    val status: Status
) {
    companion object {
        /**
         * Creates the response with the result's status unchanged.
         */
        fun from(result: UpdateDecisionTableResult): UpdateDecisionTableResponse {
            return UpdateDecisionTableResponse(result.status)
        }
    }
}
