/*
 * Wraps the common Status; SUCCESS is one shared instance built from Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class InvalidateAllCacheUsersResult(val status: Status) {
    companion object {
        val SUCCESS = InvalidateAllCacheUsersResult(Status.SUCCESS)
    }
}
