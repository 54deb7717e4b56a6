/*
 * Runs a password change in a fixed order: access check, command validation, conversion to an
 * event, then the outbound port call. Validation errors throw before the event is built, so the
 * port is only reached once both checks have passed.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.ChangeUserPasswordCommand
import pl.dormezo.hyperon.studio.app.user.dto.UpdatePasswordResult
import pl.dormezo.hyperon.studio.app.user.out.port.ChangeUserPasswordEvent
import pl.dormezo.hyperon.studio.app.user.out.port.ChangeUserPasswordPort
import pl.dormezo.hyperon.studio.app.user.usecase.validation.ChangePasswordValidator
import pl.dormezo.hyperon.studio.app.user.usecase.validation.UserBusinessValidationException

class ChangeUserPasswordUseCase(
        private val changeUserPasswordPort: ChangeUserPasswordPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<ChangeUserPasswordCommand, UpdatePasswordResult> {

    override fun handle(input: ChangeUserPasswordCommand): UpdatePasswordResult {
        // Runs before validation, so a caller without access learns nothing about validation
        // errors.
        authorizationFacade.checkChangeUserPasswordAccess()

        validate(input)

        val event = ChangeUserPasswordEvent.from(input)

        changeUserPasswordPort.handle(event)

        // This method has no other return path; any failure leaves it as an exception.
        return UpdatePasswordResult.SUCCESS
    }

    /**
     * Builds a new validator for each command; when its result reports an error, the whole result
     * is wrapped in UserBusinessValidationException, otherwise the method returns silently.
     */
    private fun validate(command: ChangeUserPasswordCommand) {
        val validationResult = ChangePasswordValidator(command)
                .validate()

        if (validationResult.isError()) {
            throw UserBusinessValidationException(validationResult)
        }
    }
}
