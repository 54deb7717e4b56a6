/*
 * Status of updating a region; SUCCESS wraps Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateRegionResult(val status: Status) {
    companion object {
        val SUCCESS = UpdateRegionResult(Status.SUCCESS)
    }
}
