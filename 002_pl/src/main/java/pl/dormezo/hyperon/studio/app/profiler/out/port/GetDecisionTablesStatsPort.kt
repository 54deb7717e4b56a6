/*
 * Outbound handler returning decision table statistics as one aggregate result.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.DecisionTablesStatsResult

interface GetDecisionTablesStatsPort {

    fun handle(event: GetDecisionTablesStatsEvent): DecisionTablesStatsResult

}
