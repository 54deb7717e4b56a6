/*
 * Turns an AttachToRegionResult into the reply body by copying only its status through the
 * companion from function.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionResult

data class AttachToRegionResponse(val status: Status) {
    companion object {
        fun from(result: AttachToRegionResult): AttachToRegionResponse {
            return AttachToRegionResponse(result.status)
        }
    }
}
