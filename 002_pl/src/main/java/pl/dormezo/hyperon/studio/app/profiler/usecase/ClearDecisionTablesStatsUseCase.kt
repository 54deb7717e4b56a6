/*
 * Clears decision table statistics for a profiler user: it checks profiler access, then sends a
 * new ClearDecisionTablesStatsEvent to the port and reports SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDecisionTablesStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDecisionTablesStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDecisionTablesStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDecisionTablesStatsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ClearDecisionTablesStatsUseCase(
    private val clearDecisionTablesStatsPort: ClearDecisionTablesStatsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ClearDecisionTablesStatsCommand, ClearDecisionTablesStatsResult> {

    override fun handle(input: ClearDecisionTablesStatsCommand): ClearDecisionTablesStatsResult {
        // Runs first so the port is reached only when the access check returns normally.
        authorizationFacade.checkProfilerAccess()
        clearDecisionTablesStatsPort.handle(ClearDecisionTablesStatsEvent())

        // The input command is not read and the port's outcome is not used, so every call that
        // completes yields SUCCESS.
        return ClearDecisionTablesStatsResult.SUCCESS
    }
}
