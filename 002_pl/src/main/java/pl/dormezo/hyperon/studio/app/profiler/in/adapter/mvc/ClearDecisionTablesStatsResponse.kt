/*
 * Turns a result from clearing decision tables statistics into an HTTP response, carrying over
 * only its status field.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDecisionTablesStatsResult

data class ClearDecisionTablesStatsResponse(val status: Status) {
    companion object {
        fun from(result: ClearDecisionTablesStatsResult) = ClearDecisionTablesStatsResponse(result.status)
    }
}
