/*
 * Deletes a domain configuration element in three ordered steps: an access check on the element
 * path and profile code, a lookup of the element through the get port, and a delete call that
 * carries the looked-up data. The lookup has to come first because the delete event needs the
 * element's parent id and the element itself, not only its path.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class DeleteDomainConfigurationElementUseCase(
    private val deleteDomainConfigurationElementPort: DeleteDomainConfigurationElementPort,
    private val getDomainConfigurationElementPort: GetDomainConfigurationElementPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteDomainConfigurationElementCommand, DeleteDomainConfigurationElementResult> {

    override fun handle(input: DeleteDomainConfigurationElementCommand): DeleteDomainConfigurationElementResult {
        authorizationFacade.checkDeleteDomainConfigurationElementAccess(input.path, input.profileCode)

        // The lookup result is destructured by position, so its first component becomes parentId
        // and its second becomes element.
        val (parentId, element) = getDomainConfigurationElementPort.handle(GetDomainConfigurationElementEvent.from(input))
        deleteDomainConfigurationElementPort.handle(
            DeleteDomainConfigurationElementEvent(input.path, input.profileCode, parentId, element)
        )
        // SUCCESS is returned once the delete port call completes, and nothing the delete port
        // returns is used.
        return DeleteDomainConfigurationElementResult.SUCCESS
    }
}
