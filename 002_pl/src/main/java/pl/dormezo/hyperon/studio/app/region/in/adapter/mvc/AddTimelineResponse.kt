/*
 * Turns an AddTimelineResult into the reply body by copying just its status through the companion
 * from function.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.AddTimelineResult

data class AddTimelineResponse(val status: Status) {
    companion object {
        fun from(result: AddTimelineResult): AddTimelineResponse {
            return AddTimelineResponse(result.status)
        }
    }
}
