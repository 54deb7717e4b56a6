/*
 * Updates a context type. It checks update access for the profile, builds an
 * UpdateContextTypeEvent, validates it, and only then passes it to the update port, returning
 * SUCCESS once that call completes. Validation sits between event creation and the port call, so a
 * rejected type never reaches the port.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeResult
import pl.dormezo.hyperon.studio.app.context.out.port.UpdateContextTypeEvent
import pl.dormezo.hyperon.studio.app.context.out.port.UpdateContextTypePort
import pl.dormezo.hyperon.studio.app.context.usecases.exception.ContextBusinessValidationException
import pl.dormezo.hyperon.studio.app.context.usecases.validation.UpdateContextTypeAttributeValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateContextTypeUseCase(
    private val updateContextTypePort: UpdateContextTypePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateContextTypeCommand, UpdateContextTypeResult> {
    override fun handle(input: UpdateContextTypeCommand): UpdateContextTypeResult {
        authorizationFacade.checkUpdateContextTypeAccess(input.profileCode)

        val event = UpdateContextTypeEvent.from(input)

        validate(event)

        updateContextTypePort.handle(event)

        return UpdateContextTypeResult.SUCCESS
    }

    private fun validate(createContextTypeEvent: UpdateContextTypeEvent) {
        // takeUnless gives null for root types, so only non-root types are checked by
        // UpdateContextTypeAttributeValidator.
        val contextType = createContextTypeEvent.contextType.takeUnless { it.root }

        contextType?.let {
            UpdateContextTypeAttributeValidator(contextType)
                .validate()
                ?.takeIf { result -> result.isError() }
                ?.let {
                    throw ContextBusinessValidationException(it)
                }
        }
    }
}
