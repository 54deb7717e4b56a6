/*
 * Removes one element from a work session after checking that the caller may change that session.
 * The check uses only workSessionId, and the command builds the removal event itself through
 * toEvent.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.dto.RemoveElementFromWorkSessionCommand
import pl.dormezo.hyperon.studio.app.worksession.dto.RemoveElementFromWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.out.port.RemoveElementFromWorkSessionPort

class RemoveElementFromWorkSessionUseCase(private val removeElementFromWorkSessionPort: RemoveElementFromWorkSessionPort,
                                          private val authorizationFacade: AuthorizationFacade) :
    UseCase<RemoveElementFromWorkSessionCommand, RemoveElementFromWorkSessionResult> {

    override fun handle(input: RemoveElementFromWorkSessionCommand): RemoveElementFromWorkSessionResult {
        input.run {
            authorizationFacade.checkRemoveElementFromWorkSessionAccess(workSessionId)
            removeElementFromWorkSessionPort.handle(toEvent())
            // This return exits handle itself from inside the inline run block. SUCCESS is
            // returned whenever neither call throws; there is no other outcome.
            return RemoveElementFromWorkSessionResult.SUCCESS
        }
    }
}
