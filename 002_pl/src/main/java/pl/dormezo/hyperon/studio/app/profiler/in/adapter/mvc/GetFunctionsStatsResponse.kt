/*
 * Web view of function statistics; from converts invoke and load statistics separately through
 * ProfilerStatsResponse.from, keeping each list's order.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.FunctionsStatsResult

data class GetFunctionsStatsResponse(
    val invokeStats: List<ProfilerStatsResponse>,
    val loadStats: List<ProfilerStatsResponse>
) {
    companion object {
        fun from(result: FunctionsStatsResult) = GetFunctionsStatsResponse(
            result.invokeStats.map { ProfilerStatsResponse.from(it) },
            result.loadStats.map { ProfilerStatsResponse.from(it) }
        )
    }
}
