package pl.dormezo.hyperon.studio.domain.region

import java.time.LocalDateTime

/**
 * From validFrom on, the version with versionNumber is the region's version in force.
 */
data class RegionTimeline(
    val id: Int?,
    val region: String?,
    val versionNumber: String,
    val createdBy: String?,
    val validFrom: LocalDateTime,
    val created: LocalDateTime?,
    val updated: LocalDateTime?
)
