/*
 * Reply body for a version update, exposing only its Status.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionResult

data class UpdateVersionResponse(val status: Status) {

    companion object {
        /**
         * Copies result.status and nothing else into the response.
         */
        fun from(result: UpdateVersionResult): UpdateVersionResponse =
                UpdateVersionResponse(result.status)
    }
}
