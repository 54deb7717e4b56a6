/*
 * Response for grant creation that copies only the status of a CreateGrantResult into the JSON
 * reply, so nothing else from that result reaches the client.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantResult

data class CreateGrantResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateGrantResult): CreateGrantResponse {
            return CreateGrantResponse(
                status = result.status
            )
        }
    }
}
