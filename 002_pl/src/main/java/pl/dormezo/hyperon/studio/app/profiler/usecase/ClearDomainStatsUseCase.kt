/*
 * Clears domain statistics after a profiler access check, passing the port's own
 * ClearDomainStatsResult straight back to the caller.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearDomainStatsResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDomainStatsEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDomainStatsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ClearDomainStatsUseCase(
    private val clearDomainStatsPort: ClearDomainStatsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ClearDomainStatsCommand, ClearDomainStatsResult> {

    override fun handle(input: ClearDomainStatsCommand): ClearDomainStatsResult {
        authorizationFacade.checkProfilerAccess()
        // The result comes from the port rather than a fixed SUCCESS, so the status it reports
        // reaches the caller unchanged; the input command is not read.
        return clearDomainStatsPort.handle(ClearDomainStatsEvent())
    }
}
