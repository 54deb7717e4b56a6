/*
 * Builds the clone-version reply from a CloneVersionResult, keeping only its status, via the
 * companion from function.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.CloneVersionResult

data class CloneVersionResponse(val status: Status) {
    companion object {
        fun from(result: CloneVersionResult): CloneVersionResponse {
            return CloneVersionResponse(result.status)
        }
    }
}
