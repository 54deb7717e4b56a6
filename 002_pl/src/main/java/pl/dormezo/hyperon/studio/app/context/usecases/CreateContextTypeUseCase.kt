/*
 * Creates a context type for a profile in a fixed order. It checks access, maps the command to an
 * event, validates that event and only then hands it to the outbound port before reporting
 * success. A validation error throws ContextBusinessValidationException, so the port is never
 * called for an invalid non-root type.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeResult
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.context.usecases.exception.ContextBusinessValidationException
import pl.dormezo.hyperon.studio.app.context.usecases.validation.CreateContextTypeAttributeValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateContextTypeUseCase(
    private val createContextTypePort: CreateContextTypePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateContextTypeCommand, CreateContextTypeResult> {
    override fun handle(input: CreateContextTypeCommand): CreateContextTypeResult {
        authorizationFacade.checkCreateContextTypeAccess(input.profileCode)
        // The mapped event is validated rather than the raw command, so checks see the domain form
        // of the type.
        val createContextCommand = CreateContextTypeEvent.from(input)
        this.validate(createContextCommand)
        createContextTypePort.handle(createContextCommand)
        return CreateContextTypeResult.SUCCESS
    }

    // Attribute validation applies to non-root context types only
    private fun validate(createContextTypeEvent: CreateContextTypeEvent) {
        if (!createContextTypeEvent.contextType.root) {
            // Creation continues when the validator returns null or a result whose isError() is
            // false. Only an error result is thrown, wrapped in the exception.
            CreateContextTypeAttributeValidator(createContextTypeEvent.contextType)
                .validate()
                ?.takeIf { it.isError() }
                ?.let { throw ContextBusinessValidationException(it) }
        }
    }
}
