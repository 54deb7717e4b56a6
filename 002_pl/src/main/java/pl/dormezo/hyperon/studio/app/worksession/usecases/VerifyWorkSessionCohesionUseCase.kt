/*
 * Handles a request to check a work session's cohesion. It takes the session id from the command,
 * runs an access check for that id, wraps the id in an event and returns the status that the
 * outbound port produces for that event.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.dto.VerifyWorkSessionCohesionCommand
import pl.dormezo.hyperon.studio.app.worksession.out.port.VerifyWorkSessionCohesionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.VerifyWorkSessionCohesionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus

class VerifyWorkSessionCohesionUseCase(
    private val verifyWorkSessionCohesionPort: VerifyWorkSessionCohesionPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<VerifyWorkSessionCohesionCommand, WorkSessionCohesionStatus> {
    override fun handle(input: VerifyWorkSessionCohesionCommand): WorkSessionCohesionStatus {
        val workSessionId = input.workSessionId
        // This check runs before the event is built, so the port is reached only if the check
        // returns normally.
        authorizationFacade.checkVerifyWorkSessionCohesionAccess(workSessionId)
        val event = VerifyWorkSessionCohesionEvent(workSessionId)
        return verifyWorkSessionCohesionPort.handle(event)
    }
}
