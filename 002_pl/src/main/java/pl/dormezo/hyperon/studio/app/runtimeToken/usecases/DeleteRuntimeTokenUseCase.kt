/*
 * Deletes runtime tokens by running the delete-access check, then turning the command into a
 * DeleteRuntimeTokenEvent of token strings and passing it to the outbound delete port.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListCommand
import pl.dormezo.hyperon.studio.app.runtimeToken.dto.DeleteRuntimeTokenListResult
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.DeleteRuntimeTokenPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteRuntimeTokenUseCase(
    private val deleteRuntimeTokenPort: DeleteRuntimeTokenPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteRuntimeTokenListCommand, DeleteRuntimeTokenListResult> {

    override fun handle(input: DeleteRuntimeTokenListCommand): DeleteRuntimeTokenListResult {
        // The order matters: if this check throws, the port is never called and no token is
        // removed.
        authorizationFacade.checkDeleteRuntimeTokensAccess()
        deleteRuntimeTokenPort.handle(input.toEvent())
        // Reached only when the check and the port both return normally, and the result does not
        // report how many tokens were removed.
        return DeleteRuntimeTokenListResult.SUCCESS
    }

}
