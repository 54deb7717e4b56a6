/*
 * Wraps the status of a decision table duplication result in the response that the MVC adapter
 * returns.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableResult

data class DuplicateDecisionTableResponse(

        val status: Status

) {

    companion object {

        /**
         * Only the status is carried over from the result.
         */
        fun from(result: DuplicateDecisionTableResult) = DuplicateDecisionTableResponse(
                status = result.status
        )
    }
}
