/*
 * Deletes a reference between a collection and a referenced element. After an access check on the
 * referenced element's path and the profile code, it builds a delete event from the command's
 * referenced element path, collection path and profile code. It then passes the event to the
 * output port. Unlike the create use case, it runs no validation here and returns whatever result
 * the port produces.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementReferenceEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class DeleteDomainConfigurationElementReferenceUseCase(
    private val deleteDomainConfigurationElementReferencePort: DeleteDomainConfigurationElementReferencePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteDomainConfigurationElementReferenceCommand, DeleteDomainConfigurationElementReferenceResult> {

    override fun handle(input: DeleteDomainConfigurationElementReferenceCommand): DeleteDomainConfigurationElementReferenceResult {
        authorizationFacade.checkDeleteDomainConfigurationElementAccess(input.referencedElementPath, input.profileCode)

        // The event's arguments are positional, so their order must match the event constructor's
        // parameter order.
        return deleteDomainConfigurationElementReferencePort.handle(
            DeleteDomainConfigurationElementReferenceEvent(
                input.referencedElementPath,
                input.collectionPath,
                input.profileCode
            )
        )
    }
}
