/*
 * Adds a region version to the region's schedule (timeline) with a start time, after checking it
 * against one existing schedule entry. Control goes in this order: look up the region and the
 * version, read the schedule, validate the new entry against index 0 of that schedule, store the
 * new schedule row, reset the region's system version, then reload the version cache. Every
 * validation runs before any write, so a rejected request makes none of these writes. Start times
 * are cut to whole seconds both for the comparison and for storage.
 */
package pl.dormezo.hyperon.studio.adapter.region

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.region.out.port.AddTimelineEvent
import pl.dormezo.hyperon.studio.app.region.out.port.AddTimelinePort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto

/**
 * Add schedule for version adapter.
 */
class AddTimelineAdapter(
        private val regionServiceWrapper: RegionServiceWrapper
) : AddTimelinePort {

    /**
     * Specir API implementation.
     * @param event adding timeline object
     */
    override fun handle(event: AddTimelineEvent) {
        // The region lookup comes first, so an unknown region code fails with REGION_NOT_FOUND
        // even when the version number is also unknown.
        val region = findRegionOrThrow(event)
        val versionToAdd = findRegionVersionOrThrow(event)
        val scheduledVersions = findRegionSchedule(region)
        // An empty or null schedule skips both checks, so the first entry of a timeline may have
        // any version and any start time.
        if (scheduledVersions.isNotEmpty()) {
            // Index 0 of the returned list is the only row compared; entries further down the
            // schedule are never checked.
            val lastScheduledVersion = scheduledVersions[LAST_SCHEDULED_VERSION]
            isDifferent(lastScheduledVersion.number, versionToAdd.number)
            // The stored validFrom is converted from its Date form to LocalDateTime so it can be
            // compared with the event's LocalDateTime.
            isValidFromBeforeMinimal(event.addTimeline.validFrom, DateTimeUtils.toLocalDateTime(lastScheduledVersion.validFrom))
        }
        val schedule = createRegionVersionScheduleDto(versionToAdd, event.addTimeline)
        addSchedule(schedule)
        // The system version reset and the cache reload run only after addSchedule returns without
        // throwing.
        resetSystemVersion(region)
        reloadVersionCache()
    }

    private fun findRegionOrThrow(event: AddTimelineEvent) =
            regionServiceWrapper.getRegion(event.regionCode, event.profileCode)
                    ?: throw NoDedicatedStudioException(
                            "Region with code: ${event.regionCode} not found.",
                            MessageCode.REGION_NOT_FOUND,
                            event.regionCode, event.profileCode
                    )

    private fun findRegionSchedule(region: RegionDto) =
            regionServiceWrapper.getRegionSchedule(region.id.toInt()) ?: emptyList()

    private fun findRegionVersionOrThrow(event: AddTimelineEvent): RegionVersionDto {
        val versionNumber = event.addTimeline.versionNumber
        return regionServiceWrapper.findVersion(versionNumber, event.regionCode, event.profileCode)
                ?: throw NoDedicatedStudioException(
                        "Version with number: $versionNumber not found.",
                        MessageCode.VERSION_NOT_FOUND,
                        versionNumber, event.profileCode
                )
    }

    /**
     * Rejects the same version number twice in a row: scheduling 5 when index 0 holds 5 throws,
     * but 4 passes even if 4 appears further down the list.
     */
    private fun isDifferent(lastScheduledVersionNumber: String, versionNumberToAdd: String) {
        if (lastScheduledVersionNumber == versionNumberToAdd) {
            throw NoDedicatedStudioException(
                    "Version with number: $versionNumberToAdd cannot be added to the timeline in a row",
                    MessageCode.SCHEDULED_VERSION_CANNOT_ADD_SAME_VERSION_IN_A_ROW,
                    versionNumberToAdd
            )
        }
    }

    /**
     * Requires the new start to be at least one second after the compared start, after truncation.
     * With the old start at 10:00:00 the minimum is 10:00:01, so 10:00:00.900 (cut to 10:00:00) is
     * rejected and 10:00:01.500 (cut to 10:00:01) passes, which means an equal time is never
     * accepted.
     */
    private fun isValidFromBeforeMinimal(validFromToAdd: LocalDateTime, lastScheduledVersionValidFrom: LocalDateTime) {
        val minimalValidFrom = calculateMinimalValidFrom(lastScheduledVersionValidFrom)
        val validFrom = prepareValidFrom(validFromToAdd)
        if (validFrom.isBefore(minimalValidFrom)) {
            val formattedMinimalValidFrom = minimalValidFrom.format(DATE_TIME_PATTERN)
            throw NoDedicatedStudioException(
                    "Date from cannot be earlier than: $formattedMinimalValidFrom",
                    MessageCode.SCHEDULED_VERSION_DATE_FROM_CANNOT_BE_EARLIER_THAN,
                    formattedMinimalValidFrom
            )
        }
    }

    private fun calculateMinimalValidFrom(validFrom: LocalDateTime) = validFrom.plusSeconds(1)

    private fun prepareValidFrom(validFrom: LocalDateTime) = validFrom.truncatedTo(ChronoUnit.SECONDS)

    private fun resetSystemVersion(region: RegionDto) = regionServiceWrapper.resetSystemVersion(region.id.toInt())

    private fun reloadVersionCache() = regionServiceWrapper.reloadVersionCache()

    private fun addSchedule(schedule: RegionVersionScheduleDto) = regionServiceWrapper.addSchedule(schedule)

    /**
     * Builds the row from the version's id and the truncated start, so the stored time matches the
     * validated one.
     */
    private fun createRegionVersionScheduleDto(version: RegionVersionDto, addTimeline: AddTimelineEvent.AddTimeline) =
        RegionVersionScheduleDto().apply {
            regionVersionId = version.getId()
            validFrom = DateTimeUtils.toDate(prepareValidFrom(addTimeline.validFrom))
        }

    private companion object {
        /**
         * Used only to format the minimum start time shown in the error message, which is also
         * passed as its parameter.
         */
        private val DATE_TIME_PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private const val LAST_SCHEDULED_VERSION = 0
    }
}
