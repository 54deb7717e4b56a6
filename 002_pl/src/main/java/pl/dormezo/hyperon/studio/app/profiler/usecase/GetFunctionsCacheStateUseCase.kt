/*
 * Lists the functions cache state. handle checks profiler access, then sends an argument-free
 * GetFunctionsCacheStateEvent to the outbound port and returns the resulting list without
 * filtering or mapping.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetFunctionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsCacheStatePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetFunctionsCacheStateUseCase(
    private val getFunctionsCacheStatePort: GetFunctionsCacheStatePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetFunctionsCacheStateQuery, List<GetFunctionsCacheStateResult>> {
    override fun handle(input: GetFunctionsCacheStateQuery): List<GetFunctionsCacheStateResult> {
        // The query type has no effect here. Two calls with different inputs produce identical
        // port requests, and their results differ only if the port's own state changes.
        authorizationFacade.checkProfilerAccess()
        val event = GetFunctionsCacheStateEvent()
        return getFunctionsCacheStatePort.handle(event)
    }
}
