/*
 * Handles a request to update one domain configuration element. It checks the caller's access for
 * the element path and profile, turns the command into an event, and validates that event. Only
 * then does it pass the event to the output port and return a fixed success result. The whole
 * sequence runs inside one Spring transaction, and a failed validation throws before the port is
 * called.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementCommand.Companion.from
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementResult.Companion.SUCCESS
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.UpdateDomainConfigurationElementValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateDomainConfigurationElementUseCase(
    private val updateDomainConfigurationElementPort: UpdateDomainConfigurationElementPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateDomainConfigurationElementCommand, UpdateDomainConfigurationElementResult> {

    @Transactional
    override fun handle(input: UpdateDomainConfigurationElementCommand): UpdateDomainConfigurationElementResult {
        // Access is checked first, so a caller who is refused never reaches validation or the
        // port.
        authorizationFacade.checkUpdateDomainConfigurationElementAccess(input.path, input.profileCode)
        val event = from(input)
        validate(event)
        // Reached only when validation threw nothing.
        updateDomainConfigurationElementPort.handle(event)
        return SUCCESS
    }

    /**
     * Builds a new validator for each event; any result for which isError() is false lets the
     * update go ahead, and an error result is wrapped whole in the exception.
     */
    private fun validate(event: UpdateDomainConfigurationElementEvent) {
        val validationResult = UpdateDomainConfigurationElementValidator(event).validate()
        if (validationResult.isError()) {
            throw DomainConfigurationBusinessValidationException(validationResult)
        }
    }

}
