/*
 * Holds the license code text for a create request; equality compares that code.
 */
package pl.dormezo.hyperon.studio.app.license.dto

data class CreateLicenseCommand(val licenseCode: String) {
}
