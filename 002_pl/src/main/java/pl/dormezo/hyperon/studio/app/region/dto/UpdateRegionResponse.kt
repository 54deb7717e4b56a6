/*
 * Web view of a region update; from copies only the status of UpdateRegionResult.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateRegionResponse(val status: Status) {
    companion object {
        fun from(result: UpdateRegionResult) = UpdateRegionResponse(result.status)
    }
}
