/*
 * Lists the decision tables cache state. After the profiler access check, handle passes an
 * argument-free GetDecisionTablesCacheStateEvent to the outbound port and returns the port's list
 * of results as is.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDecisionTablesCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesCacheStatePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetDecisionTablesCacheStateUseCase(
    private val getDecisionTablesCacheStatePort: GetDecisionTablesCacheStatePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetDecisionTablesCacheStateQuery, List<GetDecisionTablesCacheStateResult>> {
    override fun handle(input: GetDecisionTablesCacheStateQuery): List<GetDecisionTablesCacheStateResult> {
        authorizationFacade.checkProfilerAccess()
        // The event carries nothing from the query, so the returned list depends only on what the
        // port reports, never on the input.
        val event = GetDecisionTablesCacheStateEvent()
        return getDecisionTablesCacheStatePort.handle(event)
    }
}
