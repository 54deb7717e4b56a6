/*
 * Copies a region-deletion result's status into a response object through from.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteRegionResponse(val status: Status) {

    companion object {
        fun from(result: DeleteRegionResult) = DeleteRegionResponse(result.status)
    }
}
