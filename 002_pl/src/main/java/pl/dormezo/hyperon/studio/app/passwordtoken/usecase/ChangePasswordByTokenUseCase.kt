/*
 * Changes a password through a token in three ordered steps: validate the command, map it to an
 * event, then hand the event to the outbound port. Validation runs first, so a rejected command
 * throws before the port is reached. If the port itself throws, the exception propagates and
 * SUCCESS is never returned.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.ChangePasswordByTokenEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.ChangePasswordByTokenPort
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.validation.ChangePasswordByTokenValidator
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.validation.PasswordTokenBusinessValidationException

class ChangePasswordByTokenUseCase(
    private val changePasswordByTokenPort: ChangePasswordByTokenPort
) : UseCase<ChangePasswordByTokenCommand, ChangePasswordByTokenResult> {

    override fun handle(input: ChangePasswordByTokenCommand): ChangePasswordByTokenResult {
        validate(input)

        val event = ChangePasswordByTokenEvent.from(input)

        changePasswordByTokenPort.handle(event)

        return ChangePasswordByTokenResult.SUCCESS
    }

    /**
     * Builds a new validator for each command. Any error result is wrapped in
     * PasswordTokenBusinessValidationException and thrown; otherwise the method returns silently.
     */
    private fun validate(changePasswordByToken: ChangePasswordByTokenCommand) {
        ChangePasswordByTokenValidator(changePasswordByToken).validate().let {
            if (it.isError()) {
                throw PasswordTokenBusinessValidationException(it)
            }
        }
    }
}
