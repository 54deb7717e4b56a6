/*
 * Status of changing the user's version; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ChangeUserVersionResult(val status: Status) {
    companion object {
        val SUCCESS = ChangeUserVersionResult(Status.SUCCESS)
    }
}
