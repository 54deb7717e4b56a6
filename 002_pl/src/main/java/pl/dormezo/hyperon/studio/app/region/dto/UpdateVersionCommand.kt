/*
 * Updates the description of one version of a region in a profile; null is allowed.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class UpdateVersionCommand(
    val regionCode: String,
    val versionNumber: String,
    val profileCode: String,
    val updateVersion: UpdateVersion
) {
    data class UpdateVersion(val description: String?)
}
