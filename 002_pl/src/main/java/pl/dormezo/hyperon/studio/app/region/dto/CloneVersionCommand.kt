package pl.dormezo.hyperon.studio.app.region.dto

/**
 * versionNumber is the source version; cloneVersion holds the number and description of the copy.
 */
data class CloneVersionCommand(
    val regionCode: String,
    val versionNumber: String,
    val profileCode: String,
    val cloneVersion: CloneVersion
) {
    data class CloneVersion(val versionNumber: String, val description: String?)
}
