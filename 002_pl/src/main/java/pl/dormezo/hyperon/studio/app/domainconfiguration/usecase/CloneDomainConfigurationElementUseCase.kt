/*
 * Clones a domain configuration element. It first checks access to the element path under the
 * profile, then validates the command, converts the command to an event and passes that event to
 * the outbound clone port. A failed validation throws
 * DomainConfigurationBusinessValidationException, so the port is reached only after the validator
 * passes. SUCCESS is the only value this method returns.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CloneDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CloneDomainConfigurationElementResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CloneDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.CloneDomainConfigurationElementValidator
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CloneDomainConfigurationElementUseCase(
    private val cloneDomainConfigurationElementPort: CloneDomainConfigurationElementPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CloneDomainConfigurationElementCommand, CloneDomainConfigurationElementResult> {

    override fun handle(
        input: CloneDomainConfigurationElementCommand
    ): CloneDomainConfigurationElementResult {
        authorizationFacade.checkCloneDomainConfigurationElementAccess(
            input.elementPath,
            input.profileCode
        )
        // Validation runs before toEvent, so the clone port never receives a command that the
        // validator rejected.
        validate(input)
        val event = input.toEvent()
        cloneDomainConfigurationElementPort.handle(event)
        return CloneDomainConfigurationElementResult.SUCCESS
    }

    private fun validate(command: CloneDomainConfigurationElementCommand) {
        val validationResult = CloneDomainConfigurationElementValidator(command).validate()
        if (validationResult.isError()) {
            throw DomainConfigurationBusinessValidationException(validationResult)
        }
    }
}
