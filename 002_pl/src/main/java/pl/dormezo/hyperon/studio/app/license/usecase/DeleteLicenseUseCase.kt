/*
 * Deletes a license after an authorization check: the command's license number becomes a
 * DeleteLicenseEvent, which is handed to the outbound delete port.
 */
package pl.dormezo.hyperon.studio.app.license.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseResult
import pl.dormezo.hyperon.studio.app.license.out.port.DeleteLicenseEvent
import pl.dormezo.hyperon.studio.app.license.out.port.DeleteLicensePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteLicenseUseCase(
    private val deleteLicensePort: DeleteLicensePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<DeleteLicenseCommand, DeleteLicenseResult> {
    override fun handle(input: DeleteLicenseCommand): DeleteLicenseResult {
        // This runs before the port and its return value is unused, so a refused caller is stopped
        // only by an exception, and then nothing is deleted.
        authorizationFacade.checkDeleteLicenseAccess()

        val event = DeleteLicenseEvent.from(input)

        deleteLicensePort.handle(event)

        // SUCCESS means only that the port returned without throwing; errors from the port
        // propagate.
        return DeleteLicenseResult.SUCCESS
    }
}
