/*
 * Wraps the license code to decode; data class equality compares that code.
 */
package pl.dormezo.hyperon.studio.app.license.dto

data class DecodeLicenseCommand(
    val licenseCode: String,
) {

}
