/*
 * Wraps the status of a region detach result as the MVC reply; from copies that status over
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionResult

data class DetachFromRegionResponse(val status: Status) {
    companion object {
        fun from(result: DetachFromRegionResult) = DetachFromRegionResponse(result.status)
    }
}
