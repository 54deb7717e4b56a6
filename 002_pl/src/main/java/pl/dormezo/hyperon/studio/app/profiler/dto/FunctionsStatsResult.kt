package pl.dormezo.hyperon.studio.app.profiler.dto

/**
 * Invocation statistics and load statistics, each one entry a code.
 */
data class FunctionsStatsResult(
    val invokeStats: List<ProfilerStats>,
    val loadStats: List<ProfilerStats>
)
