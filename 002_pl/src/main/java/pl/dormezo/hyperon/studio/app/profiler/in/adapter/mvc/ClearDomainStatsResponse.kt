/*
 * Turns a result from clearing domain statistics into an HTTP response, carrying over only its
 * status field.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsResult

data class ClearDomainStatsResponse(val status: Status) {
    companion object {
        fun from(result: ClearDomainStatsResult) = ClearDomainStatsResponse(result.status)
    }
}
