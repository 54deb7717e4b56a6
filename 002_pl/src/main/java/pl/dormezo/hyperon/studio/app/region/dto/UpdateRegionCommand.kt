/*
 * Updates the description of a region in a profile; a null description is allowed.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class UpdateRegionCommand(
    val regionCode: String,
    val profileCode: String,
    val updateRegion: UpdateRegion
) {
    data class UpdateRegion(val description: String?)
}
