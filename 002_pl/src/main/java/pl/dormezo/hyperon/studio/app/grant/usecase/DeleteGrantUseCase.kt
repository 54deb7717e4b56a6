/*
 * Handles grant deletion. It runs the delete access check, wraps the command's code in a
 * DeleteGrantEvent, passes that to the outbound port, and reports success. The code reaches the
 * port unchanged.
 */
package pl.dormezo.hyperon.studio.app.grant.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantCommand
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantResult
import pl.dormezo.hyperon.studio.app.grant.out.port.DeleteGrantEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.DeleteGrantPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteGrantUseCase(
    private val deleteGrantPort: DeleteGrantPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteGrantCommand, DeleteGrantResult> {

    override fun handle(input: DeleteGrantCommand): DeleteGrantResult {
        // Comes first, so the port is called only after this check returns.
        authorizationFacade.checkDeleteGrantAccess()

        val event = input
            .let { DeleteGrantEvent(it.code) }
        deleteGrantPort.handle(event)

        // Returned whenever the port call returns normally; this method builds no other result.
        return DeleteGrantResult.SUCCESS
    }
}
