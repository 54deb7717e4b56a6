/*
 * Creates a reference to a domain configuration element in three ordered steps: an access check on
 * the command's profile code, a business validation of the whole command, and a hand-off of the
 * command, converted by toEvent, to the output port. The port is reached and SUCCESS is returned
 * only when validation reports no error. Otherwise a
 * DomainConfigurationBusinessValidationException carrying the validation result ends the call.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementReferenceCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CreateDomainConfigurationElementReferenceResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.CreateDomainConfigurationElementReferenceValidator
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class CreateDomainConfigurationElementReferenceUseCase(
    private val createDomainConfigurationElementReferencePort: CreateDomainConfigurationElementReferencePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateDomainConfigurationElementReferenceCommand, CreateDomainConfigurationElementReferenceResult> {

    /**
     * Access is checked before validation, and both come before the port call, so a command that
     * fails validation never reaches the port.
     */
    override fun handle(input: CreateDomainConfigurationElementReferenceCommand): CreateDomainConfigurationElementReferenceResult {
        authorizationFacade.checkCreateDomainConfigurationElementReferenceAccess(input.profileCode)

        validate(input)

        createDomainConfigurationElementReferencePort.handle(input.toEvent())
        return CreateDomainConfigurationElementReferenceResult.SUCCESS
    }

    private fun validate(command: CreateDomainConfigurationElementReferenceCommand) {
        // A new validator is built for each command, and the result's isError flag alone decides
        // whether handling continues.
        val validationResult = CreateDomainConfigurationElementReferenceValidator(command).validate()
        if (validationResult.isError()) {
            throw DomainConfigurationBusinessValidationException(validationResult)
        }
    }
}
