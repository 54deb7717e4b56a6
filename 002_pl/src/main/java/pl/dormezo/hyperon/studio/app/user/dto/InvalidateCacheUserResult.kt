/*
 * Wraps the common Status, with SUCCESS as one shared, reusable instance.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class InvalidateCacheUserResult(val status: Status) {
    companion object {
        val SUCCESS = InvalidateCacheUserResult(Status.SUCCESS)
    }
}
