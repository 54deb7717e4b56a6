/*
 * Response for grant deletion that copies only the status of a DeleteGrantResult into the JSON
 * reply, so nothing else from that result reaches the client.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantResult

data class DeleteGrantResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteGrantResult): DeleteGrantResponse {
            return DeleteGrantResponse(
                status = result.status
            )
        }
    }
}
