/*
 * Serves a profiler request for the state of the prepared decision tables cache. handle first runs
 * the profiler access check on AuthorizationFacade, then asks
 * GetPreparedDecisionTablesCacheStatePort for the state and returns its list unchanged.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetPreparedDecisionTablesCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetPreparedDecisionTablesCacheStatePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetPreparedDecisionTablesCacheStateUseCase (
    private val getPreparedDecisionTablesCacheStatePort: GetPreparedDecisionTablesCacheStatePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetPreparedDecisionTablesCacheStateQuery, List<GetPreparedDecisionTablesCacheStateResult>> {

    override fun handle(input: GetPreparedDecisionTablesCacheStateQuery): List<GetPreparedDecisionTablesCacheStateResult> {
        // This check runs before the port call, so the port is reached only if it returns
        // normally.
        authorizationFacade.checkProfilerAccess()
        return getPreparedDecisionTablesCacheStatePort.handle(GetPreparedDecisionTablesCacheStateEvent())
    }
}
