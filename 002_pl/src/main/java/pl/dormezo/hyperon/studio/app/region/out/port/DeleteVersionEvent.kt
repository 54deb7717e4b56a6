/*
 * Names one version number within a region and profile for deletion by DeleteVersionPort.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

class DeleteVersionEvent(
        val regionCode: String,
        val profileCode: String,
        val versionNumber: String
)
