/*
 * Updates a region's description in three steps. It first checks the caller's update access for
 * the command's profile, then runs the region validators, and only after both builds an
 * UpdateRegionEvent and passes it to the outgoing UpdateRegionPort. SUCCESS is returned once the
 * port call returns.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateRegionPort
import pl.dormezo.hyperon.studio.app.region.usecase.validation.RegionBusinessValidationException
import pl.dormezo.hyperon.studio.app.region.usecase.validation.UpdateRegionValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateRegionUseCase(private val updateRegionPort: UpdateRegionPort, private val authorizationFacade: AuthorizationFacade): UseCase<UpdateRegionCommand, UpdateRegionResult> {

    override fun handle(input: UpdateRegionCommand): UpdateRegionResult {
        authorizationFacade.checkUpdateRegionAccess(input.profileCode)
        // Runs only after the access check returns, so validation messages are never produced for
        // a call that stops at the access check.
        validate(input)

        val event = createUpdateRegionEvent(input)
        updateRegionPort.handle(event)

        return UpdateRegionResult.SUCCESS
    }

    private fun validate(command: UpdateRegionCommand) {
        // A fresh validator is built for each command, and an error result is thrown inside
        // RegionBusinessValidationException with the whole result attached.
        val result =  UpdateRegionValidator(command).validate()
        if (result.isError()) {
            throw RegionBusinessValidationException(result)
        }
    }

    private fun createUpdateRegionEvent(input: UpdateRegionCommand): UpdateRegionEvent {
        return UpdateRegionEvent(
            regionCode = input.regionCode,
            profileCode = input.profileCode,
            updateRegion = UpdateRegionEvent.UpdateRegion(input.updateRegion.description)
        )
    }
}
