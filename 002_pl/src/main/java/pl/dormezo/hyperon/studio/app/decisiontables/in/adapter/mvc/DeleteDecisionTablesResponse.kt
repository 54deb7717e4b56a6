/*
 * Wraps only the status of a delete result for the REST layer, copying it unchanged from the
 * service-level result.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DeleteDecisionTablesResult

data class DeleteDecisionTablesResponse (val status: Status) {
    companion object {
        fun from(result: DeleteDecisionTablesResult) = DeleteDecisionTablesResponse(result.status)
    }
}
