/*
 * Web view of one ProfilerStats entry, used by both the decision table and the function statistics
 * responses; from copies six fields positionally.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.ProfilerStats

data class ProfilerStatsResponse(
    val key: String,
    val count: Long,
    val totalTime: Long,
    val minTime: Long,
    val maxTime: Long,
    val avgTime: Double
) {
    companion object {
        fun from(stats: ProfilerStats) = ProfilerStatsResponse(
            stats.key, stats.count, stats.totalTime, stats.minTime, stats.maxTime, stats.avgTime
        )
    }
}
