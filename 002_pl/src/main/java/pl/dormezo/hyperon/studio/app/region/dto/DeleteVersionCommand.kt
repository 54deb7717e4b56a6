/*
 * Identifies the version to delete by region code, version number (kept as a string) and profile
 * code.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class DeleteVersionCommand(val regionCode: String, val versionNumber: String, val profileCode: String)
