/*
 * Creates a user in a fixed order: access check, command validation, conversion to
 * CreateUserEvent, then createUserPort. If validation throws, no event is built and the port is
 * never called.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.CreateUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.CreateUserResult
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserPort
import pl.dormezo.hyperon.studio.app.user.usecase.validation.CreateUserValidator
import pl.dormezo.hyperon.studio.app.user.usecase.validation.UserBusinessValidationException

class CreateUserUseCase(
        private val createUserPort: CreateUserPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateUserCommand, CreateUserResult> {

    override fun handle(input: CreateUserCommand): CreateUserResult {
        // Checked before validation, so validation never runs for a caller lacking this access.
        authorizationFacade.checkCreateUserAccess()

        validate(input)

        val event = CreateUserEvent.from(input)

        createUserPort.handle(event)

        // The only return value; failures leave this method as exceptions instead.
        return CreateUserResult.SUCCESS
    }

    /**
     * Uses a fresh validator per command and throws UserBusinessValidationException holding the
     * full result on any error.
     */
    private fun validate(command: CreateUserCommand) {
        val validationResult = CreateUserValidator(command)
                .validate()

        if (validationResult.isError()) {
            throw UserBusinessValidationException(validationResult)
        }
    }
}
