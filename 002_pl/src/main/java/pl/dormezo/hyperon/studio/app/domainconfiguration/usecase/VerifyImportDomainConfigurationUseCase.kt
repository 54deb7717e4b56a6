/*
 * Checks how a domain configuration import would turn out, without performing it. Access is
 * checked for the profile, the command becomes an event, and the port evaluates that event. Three
 * of the port's findings are then copied into the result. Unlike the update use case, this handler
 * declares no transaction of its own.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class VerifyImportDomainConfigurationUseCase(
    private val verifyImportDomainConfigurationPort: VerifyImportDomainConfigurationPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<VerifyImportDomainConfigurationCommand, VerifyImportDomainConfigurationResult> {

    override fun handle(input: VerifyImportDomainConfigurationCommand): VerifyImportDomainConfigurationResult {
        authorizationFacade.checkVerifyImportDomainConfigurationAccess(input.profileCode)
        val event = VerifyImportDomainConfigurationEvent.from(input)
        val result = verifyImportDomainConfigurationPort.handle(event)
        // Only rootTypeOverride and the two removal findings are carried over; anything else the
        // port returns is dropped here.
        return VerifyImportDomainConfigurationResult(
            rootTypeOverride = result.rootTypeOverride,
            definitionAndConfigurationRemoval = result.definitionAndConfigurationRemoval,
            definitionRemoval = result.definitionRemoval
        )
    }

}
