/*
 * Builds the delete-timeline reply from a DeleteTimelineResult, keeping only its status, via the
 * companion from function.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.DeleteTimelineResult

data class DeleteTimelineResponse(val status: Status) {
    companion object {
        fun from(result: DeleteTimelineResult): DeleteTimelineResponse {
            return DeleteTimelineResponse(result.status)
        }
    }
}
