/*
 * Creates a license after an authorization check: the command becomes a CreateLicenseEvent, which
 * is handed to the outbound create port.
 */
package pl.dormezo.hyperon.studio.app.license.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseResult
import pl.dormezo.hyperon.studio.app.license.out.port.CreateLicenseEvent
import pl.dormezo.hyperon.studio.app.license.out.port.CreateLicensePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateLicenseUseCase(
    private val createLicensePort: CreateLicensePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<CreateLicenseCommand, CreateLicenseResult> {
    override fun handle(input: CreateLicenseCommand): CreateLicenseResult {
        // The check's return value is unused, so it can stop the flow only by throwing; it runs
        // before the port, so a refused call writes nothing.
        authorizationFacade.checkCreateLicenseAccess()

        val event = CreateLicenseEvent.from(input)

        createLicensePort.handle(event)

        // SUCCESS is returned whenever the port returns normally; an exception from the port
        // propagates to the caller instead.
        return CreateLicenseResult.SUCCESS
    }
}
