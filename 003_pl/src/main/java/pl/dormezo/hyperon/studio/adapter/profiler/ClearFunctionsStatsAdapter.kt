/*
 * Serves the clear-functions-stats port by delegating to the engine profiler wrapper's
 * clearFunctionsStats; the incoming event is not read and nothing is returned.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.EngineProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearFunctionsStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearFunctionsStatsPort

class ClearFunctionsStatsAdapter(
    private val engineProfilerWrapper: EngineProfilerWrapper
) : ClearFunctionsStatsPort {

    override fun handle(event: ClearFunctionsStatsEvent) {
        engineProfilerWrapper.clearFunctionsStats()
    }
}
