/*
 * Returns per-domain statistics for the profiler. After checkProfilerAccess, it asks the outbound
 * port with a fresh GetDomainStatsEvent and hands back the port's list unchanged.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetDomainStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDomainStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDomainStatsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetDomainStatsUseCase(
    private val getDomainStatsPort: GetDomainStatsPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetDomainStatsQuery, List<GetDomainStatsResult>> {
    override fun handle(input: GetDomainStatsQuery): List<GetDomainStatsResult> {
        // The access check precedes event creation, and nothing from the query is copied into the
        // event.
        authorizationFacade.checkProfilerAccess()
        val event = GetDomainStatsEvent()
        return getDomainStatsPort.handle(event)
    }
}
