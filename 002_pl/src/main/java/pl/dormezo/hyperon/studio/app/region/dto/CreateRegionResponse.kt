/*
 * Wraps a region-creation outcome's status for return; from copies it out of a CreateRegionResult.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateRegionResponse(val status: Status) {

    companion object {
        fun from(result: CreateRegionResult) = CreateRegionResponse(result.status)
    }

}
