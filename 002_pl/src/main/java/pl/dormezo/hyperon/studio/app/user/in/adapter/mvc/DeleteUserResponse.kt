/*
 * Wraps a DeleteUserResult for the HTTP reply, exposing only the status taken from that result.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.user.dto.DeleteUserResult

data class DeleteUserResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteUserResult) = DeleteUserResponse(result.status)
    }
}
