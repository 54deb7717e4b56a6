/*
 * Validates a function by checking access, mapping the command to a ValidateFunctionEvent and
 * returning the port's result unchanged. Unlike update, the access check takes no code or profile,
 * and this class has no failure path of its own apart from the access check.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ValidateFunctionUseCase(
    private val validateFunctionPort: ValidateFunctionPort,
    private val authorizationFacade: AuthorizationFacade,
): UseCase<ValidateFunctionCommand, ValidateFunctionResult> {

    override fun handle(input: ValidateFunctionCommand): ValidateFunctionResult {
        authorizationFacade.checkValidateFunctionAccess()
        val event = ValidateFunctionEvent.from(input)
        return validateFunctionPort.handle(event)
    }
}
