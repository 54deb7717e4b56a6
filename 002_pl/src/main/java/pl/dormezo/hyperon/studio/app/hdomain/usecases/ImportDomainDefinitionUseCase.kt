/*
 * Imports a domain definition. It checks import access, turns the command into a port event with
 * ImportDomainDefinitionEvent.from, and wraps the port's return value, unchanged, in
 * ImportDomainDefinitionResult.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ImportDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

public class ImportDomainDefinitionUseCase(
        private val importDomainDefinitionPort: ImportDomainDefinitionPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportDomainDefinitionCommand, ImportDomainDefinitionResult> {

    public override fun handle(input: ImportDomainDefinitionCommand): ImportDomainDefinitionResult {
        // No profile code is passed here, unlike the get use case. The check comes before the port
        // call, so nothing is handed to the import port until it returns.
        authorizationFacade.checkImportDomainDefinitionAccess()
        val portResult = importDomainDefinitionPort.handle(ImportDomainDefinitionEvent.from(input))
        return ImportDomainDefinitionResult(portResult)
    }
}
