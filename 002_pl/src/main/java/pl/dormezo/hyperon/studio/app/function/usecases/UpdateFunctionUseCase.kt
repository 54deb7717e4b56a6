/*
 * Updates a function after an access check for its code and profile and a business validation of
 * the command. A failed validation throws FunctionBusinessValidationException and the port is
 * never called. Otherwise the command becomes an event carrying the currently supported function
 * types.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.SupportedFunctionTypeFacade
import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionPort
import pl.dormezo.hyperon.studio.app.function.usecases.validation.FunctionBusinessValidationException
import pl.dormezo.hyperon.studio.app.function.usecases.validation.UpdateFunctionValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateFunctionUseCase(
    private val updateFunctionPort: UpdateFunctionPort,
    private val authorizationFacade: AuthorizationFacade,
    private val supportedFunctionTypeFacade: SupportedFunctionTypeFacade,
) : UseCase<UpdateFunctionCommand, UpdateFunctionResult> {

    override fun handle(input: UpdateFunctionCommand): UpdateFunctionResult {
        // Authorization runs before validation, so a caller without access gets the access failure
        // rather than validation details.
        authorizationFacade.checkUpdateFunctionAccess(input.code, input.profileCode)
        validate(input)
        val event = input.toEvent(supportedFunctionTypeFacade.supportedTypes())
        updateFunctionPort.handle(event)
        return UpdateFunctionResult.SUCCESS
    }

    private fun validate(command: UpdateFunctionCommand) {
        // A fresh validator is built for each command. Any error result aborts the update.
        val validationResult = UpdateFunctionValidator(command).validate()
        if (validationResult.isError()) {
            throw FunctionBusinessValidationException(validationResult)
        }
    }
}
