/*
 * Fetches function statistics for the profiler by checking access, then forwarding a new
 * GetFunctionsStatsEvent to the port. The single FunctionsStatsResult the port returns is passed
 * straight back.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.FunctionsStatsResult
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsStatsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetFunctionsStatsUseCase(
    private val getFunctionsStatsPort: GetFunctionsStatsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetFunctionsStatsQuery, FunctionsStatsResult> {
    override fun handle(input: GetFunctionsStatsQuery): FunctionsStatsResult {
        // The input query is never read. Only the access check and the argument-free event decide
        // what the port is asked.
        authorizationFacade.checkProfilerAccess()
        val event = GetFunctionsStatsEvent()
        return getFunctionsStatsPort.handle(event)
    }
}
