/*
 * Answers a functions-statistics request by returning whatever the engine profiler wrapper reports
 * at that moment; the event is never read, so every call gives the same kind of answer.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.EngineProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.FunctionsStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsStatsPort

internal class GetFunctionsStatsAdapter(
    private val engineProfilerWrapper: EngineProfilerWrapper
) : GetFunctionsStatsPort {

    override fun handle(event: GetFunctionsStatsEvent): FunctionsStatsResult = engineProfilerWrapper.getFunctionsStats()

}
