/*
 * Status of attaching elements to a region; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class AttachToRegionResult(val status: Status) {
    companion object {
        val SUCCESS = AttachToRegionResult(Status.SUCCESS)
    }
}
