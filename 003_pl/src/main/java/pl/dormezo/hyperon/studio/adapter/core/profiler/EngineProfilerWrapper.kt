/*
 * Reports and resets timing statistics for the engine's PARAMETER and FUNCTION profilers. These
 * profilers are static, so every instance shares their data. Each get method maps the invoke and
 * load stats to ProfilerStats and wraps them in a result, with invoke stats first. Each clear
 * method resets both profilers of its kind.
 */
package pl.dormezo.hyperon.studio.adapter.core.profiler

import pl.dormezo.hyperon.runtime.profiler.ProfilerStat
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler
import pl.dormezo.hyperon.studio.app.profiler.dto.DecisionTablesStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.FunctionsStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.ProfilerStats

class EngineProfilerWrapper {

    fun getDecisionTablesStats(): DecisionTablesStatsResult {
        val profiler = EngineProfiler.PARAMETER
        // Invoke stats become the result's first list and load stats its second, in the order the
        // constructor expects.
        val list: List<ProfilerStats> = mapStats(profiler.invokeStats)
        return DecisionTablesStatsResult(list, mapStats(profiler.loadStats))
    }

    fun getFunctionsStats(): FunctionsStatsResult {
        val profiler = EngineProfiler.FUNCTION
        val list: List<ProfilerStats> = mapStats(profiler.invokeStats)
        return FunctionsStatsResult(list, mapStats(profiler.loadStats))
    }

    fun clearParamsStats() = clear(EngineProfiler.PARAMETER)

    fun clearFunctionsStats() = clear(EngineProfiler.FUNCTION)

    /**
     * Resets the invoke and load profilers together, so neither list keeps figures the other has
     * dropped.
     */
    private fun clear(function: EngineProfiler) {
        function.invokeProfiler.clear()
        function.loadProfiler.clear()
    }

    /**
     * Each stat's key must be a String, as the cast requires. The other fields are copied
     * unchanged, and the input order is kept.
     */
    private fun mapStats(stats: List<ProfilerStat>): List<ProfilerStats> = stats.map {
        ProfilerStats(
                key = it.key as String,
                count = it.count,
                totalTime = it.totalTime,
                minTime = it.minTime,
                maxTime = it.maxTime,
                avgTime = it.avgTime
        )
    }
}
