/*
 * Creates a region code in a profile, with an optional description.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class CreateRegionCommand(
    val profileCode: String,
    val regionCode: String,
    val description: String?
)
