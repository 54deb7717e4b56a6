/*
 * Repairs decision table SHA-1 values for the profiler. handle checks profiler access through
 * AuthorizationFacade and only then delegates to RepairDecisionTablesSha1Port, returning its
 * result as is.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.RepairDecisionTablesSha1Command
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Event
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Result
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class RepairDecisionTablesSha1UseCase (
    private val repairDecisionTablesSha1Port: RepairDecisionTablesSha1Port,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<RepairDecisionTablesSha1Command, RepairDecisionTablesSha1Result> {

    override fun handle(input: RepairDecisionTablesSha1Command): RepairDecisionTablesSha1Result {
        authorizationFacade.checkProfilerAccess()
        // The command's contents are not forwarded; each call sends a new
        // RepairDecisionTablesSha1Event built with no arguments.
        return repairDecisionTablesSha1Port.handle(RepairDecisionTablesSha1Event())
    }
}
