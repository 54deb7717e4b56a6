/*
 * Names a source version in a region and profile, plus the number and optional description for its
 * clone.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

class CloneVersionEvent(
        val regionCode: String,
        val profileCode: String,
        val versionNumber: String,
        val cloneVersion: CloneVersion
) {
    class CloneVersion(val number: String, val description: String?)
}
