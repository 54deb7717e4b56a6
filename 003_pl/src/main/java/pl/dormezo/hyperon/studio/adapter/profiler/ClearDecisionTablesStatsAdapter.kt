/*
 * Serves the clear-decision-tables-stats port by asking the engine profiler wrapper to clear its
 * params stats; the adapter never reads the event and returns nothing.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.EngineProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDecisionTablesStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDecisionTablesStatsPort

class ClearDecisionTablesStatsAdapter(
    private val engineProfilerWrapper: EngineProfilerWrapper
) : ClearDecisionTablesStatsPort {

    override fun handle(event: ClearDecisionTablesStatsEvent) {
        engineProfilerWrapper.clearParamsStats()
    }
}
