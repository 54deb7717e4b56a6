/*
 * Deletes a context type for a profile. It checks access for the command's profile code and passes
 * an event built from the command to the outbound port. Unlike creation, no validation step runs
 * before the port is called.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeResult
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteContextTypeUseCase(
    private val deleteContextTypePort: DeleteContextTypePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteContextTypeCommand, DeleteContextTypeResult> {
    override fun handle(input: DeleteContextTypeCommand): DeleteContextTypeResult {
        // The access check comes before the event is built, so nothing is mapped or sent unless
        // this call returns.
        authorizationFacade.checkDeleteContextTypeAccess(input.profileCode)
        val deleteCommand = DeleteContextTypeEvent.from(input)
        deleteContextTypePort.handle(deleteCommand)
        // SUCCESS is reported once the port call returns; any failure arrives only as an
        // exception.
        return DeleteContextTypeResult.SUCCESS
    }
}
