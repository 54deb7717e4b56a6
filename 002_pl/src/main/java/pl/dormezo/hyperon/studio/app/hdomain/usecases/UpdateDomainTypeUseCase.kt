/*
 * Updates a domain type in a fixed order: access check, conversion of the command to an event,
 * business validation of that event, then the port write. It returns the constant SUCCESS rather
 * than any data from the port.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.usecases.validation.DomainBusinessValidationException
import pl.dormezo.hyperon.studio.app.hdomain.usecases.validation.UpdateDomainTypeValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

public class UpdateDomainTypeUseCase(
        private val updateDomainTypePort: UpdateDomainTypePort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateDomainTypeCommand, UpdateDomainTypeResult> {

    override fun handle(input: UpdateDomainTypeCommand): UpdateDomainTypeResult {
        authorizationFacade.checkUpdateDomainTypeAccess()

        val event = input.toEvent()
        // Validation runs on the converted event rather than the raw command. It also runs before
        // the port call, so an update that fails validation never reaches the port.
        validate(event)

        updateDomainTypePort.handle(event)

        return UpdateDomainTypeResult.SUCCESS
    }

    private fun validate(event: UpdateDomainTypeEvent) {
        val result = UpdateDomainTypeValidator(event).validate()
        // A failing result is thrown whole inside DomainBusinessValidationException, so the caller
        // receives every validation finding. A result that is not an error returns normally.
        if (result.isError()) {
            throw DomainBusinessValidationException(result)
        }
    }
}
