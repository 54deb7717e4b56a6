/*
 * Imports a domain configuration for a profile. After the access check on the command's profile
 * code, the command is turned into a port event, the port performs the import, and whatever it
 * returns is wrapped in the result object.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ImportDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ImportDomainConfigurationUseCase(
        private val importDomainConfigurationPort: ImportDomainConfigurationPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportDomainConfigurationCommand, ImportDomainConfigurationResult> {

    override fun handle(input: ImportDomainConfigurationCommand): ImportDomainConfigurationResult {
        authorizationFacade.checkImportDomainConfigurationAccess(input.profileCode)
        return ImportDomainConfigurationEvent.from(input)
                .let(importDomainConfigurationPort::handle)
                .let(::ImportDomainConfigurationResult)
    }

}
