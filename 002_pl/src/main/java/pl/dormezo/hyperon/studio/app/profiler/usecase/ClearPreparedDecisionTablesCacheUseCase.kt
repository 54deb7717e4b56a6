/*
 * Clears the prepared decision tables cache on request, guarded by the profiler access check, and
 * returns the port's ClearPreparedDecisionTablesCacheResult unchanged; DefaultCacheProfilerFacade
 * reaches it through clearPreparedDecisionTablesCache.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearPreparedDecisionTablesCacheResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearPreparedDecisionTablesCacheEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearPreparedDecisionTablesCachePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ClearPreparedDecisionTablesCacheUseCase(
    private val clearPreparedDecisionTablesCachePort: ClearPreparedDecisionTablesCachePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<ClearPreparedDecisionTablesCacheCommand, ClearPreparedDecisionTablesCacheResult> {

    override fun handle(input: ClearPreparedDecisionTablesCacheCommand): ClearPreparedDecisionTablesCacheResult {
        // The facade delegates without a check of its own, so this call is what guards the clear
        // path through DefaultCacheProfilerFacade.
        authorizationFacade.checkProfilerAccess()
        // Each call builds a new event with no arguments; the command is not passed on.
        return clearPreparedDecisionTablesCachePort.handle(ClearPreparedDecisionTablesCacheEvent())
    }
}
