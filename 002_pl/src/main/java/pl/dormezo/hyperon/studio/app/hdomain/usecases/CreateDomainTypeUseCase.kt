/*
 * Creates a domain type: handle checks create access, turns the command into an event, validates
 * that event and only then passes it to the outgoing port. Invalid input ends in a thrown
 * DomainBusinessValidationException, so a normal return always carries SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.usecases.validation.CreateDomainTypeValidator
import pl.dormezo.hyperon.studio.app.hdomain.usecases.validation.DomainBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateDomainTypeUseCase(
    private val createDomainTypePort: CreateDomainTypePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateDomainTypeCommand, CreateDomainTypeResult> {

    override fun handle(input: CreateDomainTypeCommand): CreateDomainTypeResult {
        authorizationFacade.checkCreateDomainTypeAccess()
        val event = input.toEvent()
        // Validation runs on the event, not on the command, and before the port call, so a
        // rejected event is never handed to the port.
        validate(event)
        createDomainTypePort.handle(event)
        return CreateDomainTypeResult.SUCCESS
    }

    private fun validate(event: CreateDomainTypeEvent) {
        // A new validator is built for each event, and an error result is wrapped whole in the
        // exception so callers receive the full validation result.
        val validationResult = CreateDomainTypeValidator(event).validate()
        if (validationResult.isError()) {
            throw DomainBusinessValidationException(validationResult)
        }
    }
}
