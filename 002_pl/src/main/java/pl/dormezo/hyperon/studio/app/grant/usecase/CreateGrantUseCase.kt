/*
 * Handles grant creation. It runs the create access check, turns the command into a
 * CreateGrantEvent, passes that to the outbound port, and reports success. The command's fields
 * reach the port unchanged.
 */
package pl.dormezo.hyperon.studio.app.grant.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantCommand
import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantResult
import pl.dormezo.hyperon.studio.app.grant.out.port.CreateGrantEvent
import pl.dormezo.hyperon.studio.app.grant.out.port.CreateGrantPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateGrantUseCase(
    private val createGrantPort: CreateGrantPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateGrantCommand, CreateGrantResult> {

    override fun handle(input: CreateGrantCommand): CreateGrantResult {
        // Comes first, so the event is built and the port is called only after this check returns.
        authorizationFacade.checkCreateGrantAccess()

        val event = input
            .let { CreateGrantEvent(it.code, it.description) }
        createGrantPort.handle(event)

        // Returned whenever the port call returns normally; this method builds no other result.
        return CreateGrantResult.SUCCESS
    }
}
