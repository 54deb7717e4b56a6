/*
 * Answers a profiler query for the versions cache state by checking profiler access and then
 * returning whatever list GetVersionsCacheStatePort produces.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetVersionsCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetVersionsCacheStatePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetVersionsCacheStateUseCase (
    private val getVersionsCacheStatePort: GetVersionsCacheStatePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetVersionsCacheStateQuery, List<GetVersionsCacheStateResult>> {

    override fun handle(input: GetVersionsCacheStateQuery): List<GetVersionsCacheStateResult> {
        authorizationFacade.checkProfilerAccess()
        // Fields of the query are not read here; the port receives a fresh
        // GetVersionsCacheStateEvent, built with no arguments, on every call.
        return getVersionsCacheStatePort.handle(GetVersionsCacheStateEvent())
    }
}
