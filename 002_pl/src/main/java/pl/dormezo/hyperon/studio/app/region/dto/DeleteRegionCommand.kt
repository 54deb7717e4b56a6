/*
 * Names the region to delete and its profile, both by string code.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class DeleteRegionCommand(val regionCode: String, val profileCode: String)
