/*
 * Handles grant updates. It runs the update access check, copies the command field for field into
 * an UpdateGrantEvent, passes that to the outbound port, and reports success.
 */
package pl.dormezo.hyperon.studio.app.grant.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.grant.dto.UpdateGrantResult
import pl.dormezo.hyperon.studio.app.grant.`in`.port.UpdateGrantCommand
import pl.dormezo.hyperon.studio.app.grant.out.port.UpdateGrantEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.UpdateGrantPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateGrantUseCase(
    private val updateGrantPort: UpdateGrantPort,
    private val authorizationFacade: AuthorizationFacade
): UseCase<UpdateGrantCommand, UpdateGrantResult> {

    override fun handle(input: UpdateGrantCommand): UpdateGrantResult {
        // Comes first, so the event is built and the port is called only after this check returns.
        authorizationFacade.checkUpdateGrantAccess()

        val event = input.let { UpdateGrantEvent.from(it) }
        updateGrantPort.handle(event)

        // Returned whenever the port call returns normally; this method builds no other result.
        return UpdateGrantResult.SUCCESS
    }
}
