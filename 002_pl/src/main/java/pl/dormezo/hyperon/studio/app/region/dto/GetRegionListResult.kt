package pl.dormezo.hyperon.studio.app.region.dto

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.region.Region

/**
 * One region of the listing: its system-active version, the version the current user works on
 * and the version that the region's timeline puts in force at the moment of the query.
 */
data class GetRegionListResult(
    val code: String,
    val description: String?,
    val systemActiveVersion: String?,
    val userActiveVersion: String,
    val timelineVersion: String?
) {
    companion object {
        fun from(region: Region, userActiveVersion: String, now: LocalDateTime) = GetRegionListResult(
            code = region.code,
            description = region.description,
            systemActiveVersion = region.versions.firstOrNull { it.systemActive }?.number,
            userActiveVersion = userActiveVersion,
            timelineVersion = region.timelineAt(now)?.versionNumber
        )
    }
}
