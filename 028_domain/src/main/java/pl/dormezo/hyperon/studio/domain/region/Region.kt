package pl.dormezo.hyperon.studio.domain.region

import java.time.LocalDateTime

data class Region(
    val id: Int?,
    val code: String,
    val description: String?,
    val createdAt: LocalDateTime?,
    val createdBy: String?,
    val versions: Set<RegionVersion>,
    val timelines: Set<RegionTimeline>
) {
    /**
     * The timeline entry in force at the given moment: the latest one whose start is not after it.
     */
    fun timelineAt(moment: LocalDateTime): RegionTimeline? =
        timelines
            .filter { !it.validFrom.isAfter(moment) }
            .maxByOrNull { it.validFrom }
}
