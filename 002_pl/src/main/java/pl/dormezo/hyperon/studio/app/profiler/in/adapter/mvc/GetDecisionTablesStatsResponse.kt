/*
 * Web view of decision table statistics; from converts invoke and load statistics separately
 * through ProfilerStatsResponse.from, keeping each list's order.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.DecisionTablesStatsResult

data class GetDecisionTablesStatsResponse(
    val invokeStats: List<ProfilerStatsResponse>,
    val loadStats: List<ProfilerStatsResponse>
) {
    companion object {
        fun from(result: DecisionTablesStatsResult) = GetDecisionTablesStatsResponse(
            result.invokeStats.map { ProfilerStatsResponse.from(it) },
            result.loadStats.map { ProfilerStatsResponse.from(it) }
        )
    }
}
