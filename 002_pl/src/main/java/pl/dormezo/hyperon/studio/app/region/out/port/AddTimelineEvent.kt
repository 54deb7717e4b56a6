/*
 * Bundles a region and profile code with a version number and the time it becomes valid, for
 * adding a timeline entry.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import java.time.LocalDateTime

class AddTimelineEvent(
        val regionCode: String,
        val profileCode: String,
        val addTimeline: AddTimeline
) {
    class AddTimeline(val versionNumber: String, val validFrom: LocalDateTime)
}
