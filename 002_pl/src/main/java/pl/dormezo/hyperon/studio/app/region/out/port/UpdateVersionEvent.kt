/*
 * Identifies one version by region code, profile code and version number, and carries the nullable
 * description to apply through UpdateVersionPort.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

class UpdateVersionEvent(val regionCode: String,
                         val profileCode: String,
                         val versionNumber: String,
                         val updateVersion: UpdateVersion) {

  class UpdateVersion(val description: String?)
}
