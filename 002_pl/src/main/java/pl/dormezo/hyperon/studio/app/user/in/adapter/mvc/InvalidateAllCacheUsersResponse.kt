/*
 * Wraps the outcome of clearing the cache for all users for the web layer; from copies
 * result.status unchanged.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersResult

data class InvalidateAllCacheUsersResponse(
        val status: Status) {
    companion object {
        fun from(result: InvalidateAllCacheUsersResult) = InvalidateAllCacheUsersResponse(
                status = result.status)
    }
}
