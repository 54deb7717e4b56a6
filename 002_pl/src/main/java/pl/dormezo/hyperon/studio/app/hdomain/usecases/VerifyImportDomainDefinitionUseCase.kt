/*
 * Runs the verify step for a domain definition import. After an access check, the command becomes
 * a port event through VerifyImportDomainDefinitionEvent.from, and three fields of the port's
 * answer are copied into the result.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

public class VerifyImportDomainDefinitionUseCase(
        private val verifyImportDomainDefinitionPort: VerifyImportDomainDefinitionPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<VerifyImportDomainDefinitionCommand, VerifyImportDomainDefinitionResult> {

    public override fun handle(input: VerifyImportDomainDefinitionCommand): VerifyImportDomainDefinitionResult {
        authorizationFacade.checkVerifyImportDomainDefinitionAccess()
        val portResult = verifyImportDomainDefinitionPort.handle(VerifyImportDomainDefinitionEvent.from(input))
        // rootTypeOverride, definitionAndConfigurationRemoval and definitionRemoval are passed by
        // position. If the result constructor's parameters were reordered and the types matched,
        // these values would swap without a compile error.
        return VerifyImportDomainDefinitionResult(
                portResult.rootTypeOverride,
                portResult.definitionAndConfigurationRemoval,
                portResult.definitionRemoval
        )
    }
}
