/*
 * Deletes one domain type by passing its type code and profile code to the delete port after the
 * delete access check.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.DeleteDomainTypeEvent
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteDomainTypeUseCase(
    private val deleteDomainTypePort: DeleteDomainTypePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteDomainTypeCommand, DeleteDomainTypeResult> {

    override fun handle(input: DeleteDomainTypeCommand): DeleteDomainTypeResult {
        authorizationFacade.checkDeleteDomainTypeAccess()
        // Only typeCode and profileCode reach the port, in that order. The event is built here
        // rather than through a toEvent method, and the port's result is returned unchanged.
        val event = DeleteDomainTypeEvent(input.typeCode, input.profileCode)
        return deleteDomainTypePort.handle(event)
    }
}
