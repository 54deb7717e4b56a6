/*
 * Turns a result from clearing function statistics into an HTTP response, carrying over only its
 * status field.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearFunctionsStatsResult

data class ClearFunctionsStatsResponse(val status: Status) {
    companion object {
        fun from(result: ClearFunctionsStatsResult) = ClearFunctionsStatsResponse(result.status)
    }
}
