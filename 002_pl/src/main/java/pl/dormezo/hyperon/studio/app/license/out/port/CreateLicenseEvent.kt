/*
 * Carries the license code of a create command to the outbound create port; from copies just that
 * one field.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

import pl.dormezo.hyperon.studio.app.license.dto.CreateLicenseCommand

data class CreateLicenseEvent(
    val licenseCode: String,
) {
    companion object{
        fun from(command: CreateLicenseCommand) = CreateLicenseEvent(
            licenseCode = command.licenseCode,
        )
    }
}
