/*
 * Decodes a license code: after the access check it wraps the command's code in a
 * DecodeLicenseEvent and returns whatever the outbound decode port produces.
 */
package pl.dormezo.hyperon.studio.app.license.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseCommand
import pl.dormezo.hyperon.studio.app.license.dto.DecodeLicenseResult
import pl.dormezo.hyperon.studio.app.license.out.port.DecodeLicenseEvent
import pl.dormezo.hyperon.studio.app.license.out.port.DecodeLicensePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DecodeLicenseUseCase(
    private val decodeLicensePort: DecodeLicensePort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<DecodeLicenseCommand, DecodeLicenseResult> {

    override fun handle(input: DecodeLicenseCommand): DecodeLicenseResult {
        // Its result is ignored, so a refusal must arrive as an exception before the port is
        // called.
        authorizationFacade.checkDecodeLicenseAccess()

        val event = DecodeLicenseEvent(licenseCode = input.licenseCode)

        // No mapping happens here; the port builds the DecodeLicenseResult itself.
        return decodeLicensePort.handle(event)
    }
}
