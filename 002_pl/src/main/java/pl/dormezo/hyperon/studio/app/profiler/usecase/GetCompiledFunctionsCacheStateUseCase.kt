/*
 * Reports the compiled-functions cache state for the profiler. handle first checks profiler
 * access, then sends a new argument-free GetCompiledFunctionsCacheStateEvent to the outbound port
 * and returns the port's single result unchanged.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetCompiledFunctionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetCompiledFunctionsCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetCompiledFunctionsCacheStatePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetCompiledFunctionsCacheStateUseCase(
    private val getCompiledFunctionsCacheStatePort: GetCompiledFunctionsCacheStatePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetCompiledFunctionsCacheStateQuery, GetCompiledFunctionsCacheStateResult> {
    override fun handle(input: GetCompiledFunctionsCacheStateQuery): GetCompiledFunctionsCacheStateResult {
        // Access is checked before the port is touched. The input query is ignored, because the
        // event is built without any of its data.
        authorizationFacade.checkProfilerAccess()
        val event = GetCompiledFunctionsCacheStateEvent()
        return getCompiledFunctionsCacheStatePort.handle(event)
    }
}
