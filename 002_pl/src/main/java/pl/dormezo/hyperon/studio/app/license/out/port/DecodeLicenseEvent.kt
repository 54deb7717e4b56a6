/*
 * Wraps the license code that is passed to the outbound decode port.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

data class DecodeLicenseEvent(
    val licenseCode: String,
)
