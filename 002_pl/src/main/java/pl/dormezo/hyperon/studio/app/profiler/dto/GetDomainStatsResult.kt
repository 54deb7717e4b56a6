/*
 * Call count and total, minimum, maximum and average time for one domain key.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

data class GetDomainStatsResult(
    val key: String,
    val count: Int,
    val totalTime: Long,
    val minTime: Long,
    val maxTime: Long,
    val avgTime: Double
)
