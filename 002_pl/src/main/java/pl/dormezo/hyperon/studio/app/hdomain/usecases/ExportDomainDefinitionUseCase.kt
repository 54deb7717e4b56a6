/*
 * Exports a domain definition for one profile: the access check is scoped to the query's profile
 * code, the query is converted to a port event, and only the file from the port's result is
 * returned to the caller.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ExportDomainDefinitionUseCase(
    private val exportDomainDefinitionPort: ExportDomainDefinitionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportDomainDefinitionQuery, ExportDomainDefinitionResult> {

    override fun handle(input: ExportDomainDefinitionQuery): ExportDomainDefinitionResult {
        authorizationFacade.checkExportDomainDefinitionAccess(input.profileCode)
        val event = ExportDomainDefinitionEvent.from(input)
        val portResult = exportDomainDefinitionPort.handle(event)
        // Any other data in the port result is dropped; the use case result carries just the file.
        return ExportDomainDefinitionResult(portResult.file)
    }
}
