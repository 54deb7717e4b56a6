/*
 * Maps region DTOs from the core API into the studio's Region, RegionVersion and RegionTimeline
 * models. The list overload (the second toRegion) maps each of the region's versions and each
 * schedule, then passes the resulting sets to the first toRegion, which copies the region's own
 * fields. Dates go through DateTimeUtils.toLocalDateTime, and a missing created date stays null.
 * Versions mapped along the list path carry no statistic.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.region.Region
import pl.dormezo.hyperon.studio.domain.region.RegionTimeline
import pl.dormezo.hyperon.studio.domain.region.RegionVersion
import pl.dormezo.hyperon.studio.domain.region.Statistic
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto

/**
 * Core region DTOs to the studio's region model.
 */
internal object RegionMapper {

    /**
     * Builds the region from versions and timelines that are already mapped. Because both are
     * sets, entries that are equal by the models' equals collapse into one.
     */
    fun toRegion(region: RegionDto, versions: Set<RegionVersion>, timelines: Set<RegionTimeline>) = Region(
            id = region.id,
            code = region.code,
            description = region.description,
            createdAt = region.createdDate?.let { DateTimeUtils.toLocalDateTime(it) },
            createdBy = region.createdBy,
            versions = versions,
            timelines = timelines
    )

    /**
     * A version whose edition is disabled counts as authorized: it is closed for changes.
     */
    fun toRegionVersion(version: RegionVersionDto, statistic: Statistic? = null) = RegionVersion(
            id = version.id,
            number = version.number,
            description = version.description,
            createdAt = version.createdDate?.let { DateTimeUtils.toLocalDateTime(it) },
            createdBy = version.createdBy,
            active = version.isActive,
            authorized = version.isEditionDisable,
            authorizedBy = null,
            statistic = statistic
    )

    /**
     * Each schedule becomes one timeline entry, keyed by region code and version number. The audit
     * fields createdBy, created and updated are left null. validFrom is converted with no null
     * guard, unlike createdDate, so every schedule must carry it.
     */
    fun toRegionTimeline(schedule: RegionVersionScheduleDto) = RegionTimeline(
            id = schedule.id,
            region = schedule.regionCode,
            versionNumber = schedule.versionNumber,
            createdBy = null,
            validFrom = DateTimeUtils.toLocalDateTime(schedule.validFrom),
            created = null,
            updated = null
    )

    /**
     * A region of the list, with its versions and timeline.
     */
    fun toRegion(region: RegionDto, schedules: List<RegionVersionScheduleDto>?) = toRegion(
            region,
            region.regionVersions.orEmpty().map { toRegionVersion(it) }.toSet(),
            schedules.orEmpty().map { toRegionTimeline(it) }.toSet()
    )
}
