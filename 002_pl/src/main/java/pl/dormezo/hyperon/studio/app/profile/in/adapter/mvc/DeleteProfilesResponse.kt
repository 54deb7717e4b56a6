/*
 * Turns a DeleteProfileResult into a response for the MVC layer that carries only its status,
 * copied unchanged by the companion from method.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileResult

data class DeleteProfilesResponse(val status: Status) {
    companion object {
        fun from(result: DeleteProfileResult): DeleteProfilesResponse {
            return DeleteProfilesResponse(
                status = result.status
            )
        }
    }
}
