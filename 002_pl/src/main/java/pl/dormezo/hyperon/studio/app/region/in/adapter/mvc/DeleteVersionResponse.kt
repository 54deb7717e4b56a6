/*
 * Builds the delete-version reply from a DeleteVersionResult, keeping only its status, via the
 * companion from function.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.DeleteVersionResult

data class DeleteVersionResponse(val status: Status) {
    companion object {
        fun from(result: DeleteVersionResult): DeleteVersionResponse {
            return DeleteVersionResponse(result.status)
        }
    }
}
