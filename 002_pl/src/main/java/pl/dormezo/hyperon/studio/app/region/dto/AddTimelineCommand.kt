/*
 * Adds a timeline entry, a version number and its validFrom time, to a region of a profile.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import java.time.LocalDateTime

data class AddTimelineCommand(
    val regionCode: String,
    val profileCode: String,
    val addTimeline: AddTimeline
) {
    data class AddTimeline(val versionNumber: String, val validFrom: LocalDateTime)
}
