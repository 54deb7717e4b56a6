/*
 * Verifies decision table SHA-1 values on a profiler request. It runs the profiler access check,
 * then hands a no-argument VerifyDecisionTablesSha1Event to VerifyDecisionTablesSha1Port and
 * returns that port's result.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.VerifyDecisionTablesSha1Command
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Event
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Result
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class VerifyDecisionTablesSha1UseCase (
    private val verifyDecisionTablesSha1Port: VerifyDecisionTablesSha1Port,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<VerifyDecisionTablesSha1Command, VerifyDecisionTablesSha1Result> {

    override fun handle(input: VerifyDecisionTablesSha1Command): VerifyDecisionTablesSha1Result {
        // Order matters here: if this check throws, control leaves handle and the verification
        // port is never called.
        authorizationFacade.checkProfilerAccess()
        return verifyDecisionTablesSha1Port.handle(VerifyDecisionTablesSha1Event())
    }
}
