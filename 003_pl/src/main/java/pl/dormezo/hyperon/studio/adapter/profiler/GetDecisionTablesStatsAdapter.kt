/*
 * Serves the get-decision-tables-stats port by returning the engine profiler wrapper's decision
 * tables stats as is, with no mapping in the adapter and the event left unread.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.EngineProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.DecisionTablesStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesStatsPort

class GetDecisionTablesStatsAdapter(
    private val engineProfilerWrapper: EngineProfilerWrapper
) : GetDecisionTablesStatsPort {

    override fun handle(event: GetDecisionTablesStatsEvent): DecisionTablesStatsResult =
        engineProfilerWrapper.getDecisionTablesStats()
}
