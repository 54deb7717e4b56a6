/*
 * Turns a RestoreHistoricalDecisionTableResult into the MVC adapter's response, which carries just
 * the status of the restore.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RestoreHistoricalDecisionTableResult

data class RestoreHistoricalDecisionTableResponse(
    val status: Status
) {
    companion object {
        /**
         * Builds the response from the result's status alone, passed as a named argument.
         */
        fun from(result: RestoreHistoricalDecisionTableResult): RestoreHistoricalDecisionTableResponse {
            return RestoreHistoricalDecisionTableResponse(
                status = result.status
            )
        }
    }
}
