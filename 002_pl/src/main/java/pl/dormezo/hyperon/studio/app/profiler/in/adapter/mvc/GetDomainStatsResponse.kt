/*
 * Web view of one domain statistics entry; from copies all six fields positionally, so both field
 * orders must stay the same.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsResult

data class GetDomainStatsResponse(
    val key: String,
    val count: Int,
    val totalTime: Long,
    val minTime: Long,
    val maxTime: Long,
    val avgTime: Double
) {
    companion object {
        fun from(result: GetDomainStatsResult) = GetDomainStatsResponse(
            result.key, result.count, result.totalTime, result.minTime, result.maxTime, result.avgTime
        )
    }
}
