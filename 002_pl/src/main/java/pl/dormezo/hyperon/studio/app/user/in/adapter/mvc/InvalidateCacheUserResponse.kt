/*
 * Wraps the outcome of clearing one user's cache for the web layer; from copies result.status and
 * adds nothing.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserResult

data class InvalidateCacheUserResponse(
        val status: Status) {
    companion object {
        fun from(result: InvalidateCacheUserResult) = InvalidateCacheUserResponse(
                status = result.status)
    }
}
