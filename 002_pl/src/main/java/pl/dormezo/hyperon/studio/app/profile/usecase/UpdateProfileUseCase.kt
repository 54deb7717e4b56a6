/*
 * Updates a profile by checking update access, converting the command to a port event and passing
 * it to the update port.
 */
package pl.dormezo.hyperon.studio.app.profile.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileResult
import pl.dormezo.hyperon.studio.app.profile.out.port.UpdateProfileEvent
import pl.dormezo.hyperon.studio.app.profile.out.port.UpdateProfilePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateProfileUseCase(
    private val updateProfilePort: UpdateProfilePort,
   private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateProfileCommand, UpdateProfileResult> {

    /**
     * Unlike creation, no default domain or context types are touched, and SUCCESS is returned
     * once the port call returns.
     */
    override fun handle(input: UpdateProfileCommand): UpdateProfileResult {
        authorizationFacade.checkUpdateProfileAccess()
        updateProfilePort.handle(UpdateProfileEvent.from(input))
        return UpdateProfileResult.SUCCESS
    }
}
