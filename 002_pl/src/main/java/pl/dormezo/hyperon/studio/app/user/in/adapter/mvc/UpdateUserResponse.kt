/*
 * Wraps the outcome of a user update for the web layer; from copies result.status and adds
 * nothing.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserResult

data class UpdateUserResponse(
        val status: Status) {

    companion object {
        fun from(result: UpdateUserResult) = UpdateUserResponse(
                status = result.status)
    }
}
