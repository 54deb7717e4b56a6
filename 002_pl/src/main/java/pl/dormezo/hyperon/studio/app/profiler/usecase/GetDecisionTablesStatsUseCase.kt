/*
 * Fetches decision table statistics for the profiler. It checks profiler access, then forwards a
 * new GetDecisionTablesStatsEvent to the port and returns the port's single
 * DecisionTablesStatsResult directly.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.DecisionTablesStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesStatsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetDecisionTablesStatsUseCase(
    private val getDecisionTablesStatsPort: GetDecisionTablesStatsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDecisionTablesStatsQuery, DecisionTablesStatsResult> {
    /**
     * The query argument is unused, so every call sends the port the same argument-free event,
     * whatever its input.
     */
    override fun handle(input: GetDecisionTablesStatsQuery): DecisionTablesStatsResult {
        authorizationFacade.checkProfilerAccess()
        val event = GetDecisionTablesStatsEvent()
        return getDecisionTablesStatsPort.handle(event)
    }
}
