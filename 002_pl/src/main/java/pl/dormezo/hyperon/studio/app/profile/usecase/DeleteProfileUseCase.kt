/*
 * Deletes a profile by checking delete access, converting the command into a port event and
 * handing it to the delete port. Any exception from either call propagates, and SUCCESS is
 * returned only after both return.
 */
package pl.dormezo.hyperon.studio.app.profile.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileResult
import pl.dormezo.hyperon.studio.app.profile.out.port.DeleteProfileEvent
import pl.dormezo.hyperon.studio.app.profile.out.port.DeleteProfilePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteProfileUseCase(
    private val deleteProfilePort: DeleteProfilePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteProfileCommand, DeleteProfileResult> {

    /**
     * Nothing in this method removes the domain or context types created alongside the profile;
     * only the delete port is called.
     */
    override fun handle(input: DeleteProfileCommand): DeleteProfileResult {
        // Check authorization first
        authorizationFacade.checkDeleteProfileAccess()
        // Convert to port event and use it
        deleteProfilePort.handle(DeleteProfileEvent.from(input))
        return DeleteProfileResult.SUCCESS
    }
}
