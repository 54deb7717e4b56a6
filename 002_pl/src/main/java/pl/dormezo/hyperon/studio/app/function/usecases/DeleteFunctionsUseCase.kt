/*
 * Deletes functions only after an authorization check on the requested codes for the command's
 * profile code. Once the check passes, the command, converted to a port event by its own toEvent,
 * is sent to the delete port, and an empty result is returned.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsResult
import pl.dormezo.hyperon.studio.app.function.out.port.DeleteFunctionsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class DeleteFunctionsUseCase(
    private val deleteFunctionsPort: DeleteFunctionsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteFunctionsCommand, DeleteFunctionsResult> {

    override fun handle(input: DeleteFunctionsCommand): DeleteFunctionsResult =
        with(input) {
            // The codes are collapsed into a set, so repeated codes are checked once. Because the
            // check runs first, an exception from it stops the call before the port is reached.
            authorizationFacade.checkDeleteFunctionsAccess(codes.toSet(), profileCode)

            deleteFunctionsPort.handle(toEvent())
            DeleteFunctionsResult()
        }
}
