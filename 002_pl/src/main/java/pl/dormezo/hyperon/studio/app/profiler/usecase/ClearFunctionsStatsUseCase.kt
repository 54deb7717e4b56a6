/*
 * Clears function statistics: after the profiler access check it hands a fresh
 * ClearFunctionsStatsEvent to the port and returns a fixed SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearFunctionsStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearFunctionsStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearFunctionsStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearFunctionsStatsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ClearFunctionsStatsUseCase(
    private val clearFunctionsStatsPort: ClearFunctionsStatsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ClearFunctionsStatsCommand, ClearFunctionsStatsResult> {

    override fun handle(input: ClearFunctionsStatsCommand): ClearFunctionsStatsResult {
        // Must stay before the port call; reordering would clear statistics before access is
        // confirmed.
        authorizationFacade.checkProfilerAccess()
        clearFunctionsStatsPort.handle(ClearFunctionsStatsEvent())

        // Fixed result; whatever the port reports is ignored.
        return ClearFunctionsStatsResult.SUCCESS
    }
}
