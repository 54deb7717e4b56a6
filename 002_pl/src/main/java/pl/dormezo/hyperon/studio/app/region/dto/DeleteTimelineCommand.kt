/*
 * Names, by code, the region and profile whose timeline is to be deleted.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class DeleteTimelineCommand(val regionCode: String, val profileCode: String)
