/*
 * Carries the status of a clear-context operation in the HTTP response body.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.context.dto.ClearContextResult

data class ClearContextResponse(
    val status: Status
) {
    companion object {
        /**
         * Copies only the result's status.
         */
        fun from(result: ClearContextResult) =
            ClearContextResponse(result.status)

    }
}
