/*
 * Wraps the outcome of a password change for the web layer; from copies result.status unchanged
 * into the response.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.user.dto.UpdatePasswordResult

data class UpdatePasswordResponse(
        val status: Status) {
    companion object {
        fun from(result: UpdatePasswordResult) = UpdatePasswordResponse(
                status = result.status)
    }
}
