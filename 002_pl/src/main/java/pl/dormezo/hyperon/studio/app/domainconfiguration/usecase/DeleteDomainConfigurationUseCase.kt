/*
 * Deletes a whole domain configuration for a profile. Only the profile code is used for the access
 * check. The command is then turned into a delete event and passed to the output port, and SUCCESS
 * is returned.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class DeleteDomainConfigurationUseCase(
    private val deleteDomainConfigurationPort: DeleteDomainConfigurationPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteDomainConfigurationCommand, DeleteDomainConfigurationResult> {

    override fun handle(input: DeleteDomainConfigurationCommand): DeleteDomainConfigurationResult {
        authorizationFacade.checkDeleteDomainConfigurationAccess(input.profileCode)

        // Any return value of the port is ignored, so the result is SUCCESS whenever this call
        // completes.
        deleteDomainConfigurationPort.handle(DeleteDomainConfigurationEvent.from(input))
        return DeleteDomainConfigurationResult.SUCCESS
    }
}
