/*
 * Changes a user version in three ordered steps: it checks change access for the command's profile
 * code, runs the region validator on the command, then sends the event built from the command to
 * the view port. If the access check or the validator throws, the port is never called.
 */
package pl.dormezo.hyperon.studio.app.userversion.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.ChangeUserVersionResult
import pl.dormezo.hyperon.studio.app.region.usecase.validation.ChangeRegionValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.out.port.ChangeUserVersionViewPort

class ChangeUserVersionUseCase(
    private val changeUserVersionViewPort: ChangeUserVersionViewPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<ChangeUserVersionCommand, ChangeUserVersionResult> {

    override fun handle(input: ChangeUserVersionCommand): ChangeUserVersionResult {

        authorizationFacade.checkChangeUserVersionAccess(input.profileCode)

        validate(input)

        // Reached only after both checks pass, and the result is SUCCESS unless the port throws.
        changeUserVersionViewPort.handle(input.toEvent())

        return ChangeUserVersionResult.SUCCESS
    }

    private fun validate(command: ChangeUserVersionCommand) {
        // Any check runs while the validator is being constructed, and the instance is then
        // discarded.
        ChangeRegionValidator(command)
    }
}
