/*
 * Clears all domain types: after the clear-definition access check, the command is turned into an
 * event and the port's result is returned as is, with no validation step in between.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesResult
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteAllDomainTypesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteAllDomainTypesUseCase(
    private val deleteAllDomainTypesPort: DeleteAllDomainTypesPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteAllDomainTypesCommand, DeleteAllDomainTypesResult> {

    override fun handle(input: DeleteAllDomainTypesCommand): DeleteAllDomainTypesResult {
        authorizationFacade.checkClearDomainDefinitionAccess()
        val event = input.toEvent()
        // The result comes straight from the port, so its content is whatever the port reports.
        return deleteAllDomainTypesPort.handle(event)
    }
}
