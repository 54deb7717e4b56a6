/*
 * Carries the license number of a delete command to the outbound delete port; from copies just
 * that one field.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

import pl.dormezo.hyperon.studio.app.license.dto.DeleteLicenseCommand

data class DeleteLicenseEvent(
    val licenseNumber: String
) {
    companion object{
        fun from(command: DeleteLicenseCommand) = DeleteLicenseEvent(
            licenseNumber = command.licenseNumber,
        )
    }
}
