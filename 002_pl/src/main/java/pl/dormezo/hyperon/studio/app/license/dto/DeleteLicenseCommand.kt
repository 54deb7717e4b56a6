/*
 * Identifies the license to delete by its license number.
 */
package pl.dormezo.hyperon.studio.app.license.dto

data class DeleteLicenseCommand(val licenseNumber: String) {
}
