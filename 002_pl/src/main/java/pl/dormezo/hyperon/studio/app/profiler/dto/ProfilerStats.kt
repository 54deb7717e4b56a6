/*
 * Call count and timing statistics recorded for one profiled key.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

data class ProfilerStats(
    val key: String,
    val count: Long,
    val totalTime: Long,
    val minTime: Long,
    val maxTime: Long,
    val avgTime: Double
)
