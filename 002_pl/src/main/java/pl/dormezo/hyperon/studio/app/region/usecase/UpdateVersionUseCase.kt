/*
 * Updates the description of one version of a region. After the access check for the command's
 * profile, it copies the region code, profile code, version number and description into an
 * UpdateVersionEvent. It then hands that event to UpdateVersionPort and returns SUCCESS once that
 * call returns. No validator is called in this handler.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionResult
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateVersionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateVersionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateVersionUseCase(private val updateVersionPort: UpdateVersionPort, private val authorizationFacade: AuthorizationFacade) : UseCase<UpdateVersionCommand, UpdateVersionResult> {

    override fun handle(input: UpdateVersionCommand): UpdateVersionResult {
        authorizationFacade.checkUpdateVersionAccess(input.profileCode)

        val updateVersionEvent = createUpdateVersionEvent(input)
        updateVersionPort.handle(updateVersionEvent)

        return UpdateVersionResult.SUCCESS
    }

    private fun createUpdateVersionEvent(input: UpdateVersionCommand): UpdateVersionEvent {
        return UpdateVersionEvent(
            regionCode = input.regionCode,
            profileCode = input.profileCode,
            versionNumber = input.versionNumber,
            updateVersion = UpdateVersionEvent.UpdateVersion(input.updateVersion.description)
        )
    }
}
