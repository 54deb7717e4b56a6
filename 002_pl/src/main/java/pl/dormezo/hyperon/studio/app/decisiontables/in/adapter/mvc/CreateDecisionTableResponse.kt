/*
 * Response that carries only the status of a decision table creation and is built from the
 * application's creation result.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableResult

data class CreateDecisionTableResponse(
    val status: Status,
) {
    companion object {
        fun from(result: CreateDecisionTableResult): CreateDecisionTableResponse =
            CreateDecisionTableResponse(result.status)
    }
}
