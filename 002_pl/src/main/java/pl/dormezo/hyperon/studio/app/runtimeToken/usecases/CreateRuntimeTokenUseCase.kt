/*
 * Creates a runtime token by running the create-access check first, then turning the command into
 * a CreateRuntimeTokenEvent and handing it to the outbound create port.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.CreateRuntimeTokenResult
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.CreateRuntimeTokenPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateRuntimeTokenUseCase(
    private val createRuntimeTokenPort: CreateRuntimeTokenPort,
    private val authorizationFacade: AuthorizationFacade
) :
    UseCase<CreateRuntimeTokenCommand, CreateRuntimeTokenResult> {

    override fun handle(input: CreateRuntimeTokenCommand): CreateRuntimeTokenResult {
        // Runs before the port call, so if this check throws, the port is never reached and no
        // token is written.
        authorizationFacade.checkCreateRuntimeTokenAccess()
        createRuntimeTokenPort.handle(input.toEvent())
        // The result carries no token data and is SUCCESS whenever both the check and the port
        // return without throwing.
        return CreateRuntimeTokenResult.SUCCESS
    }

}
