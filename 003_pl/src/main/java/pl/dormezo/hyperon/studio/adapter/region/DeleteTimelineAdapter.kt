/*
 * Deletes one scheduled version from a region's timeline. handle finds the region from the event's
 * region and profile codes, loads that region's schedule, and picks the entry to remove. It then
 * deletes that entry and reloads the version cache, all through the same RegionServiceWrapper. A
 * missing region or a missing schedule entry ends in a NoDedicatedStudioException.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteTimelineEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteTimelinePort
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto

class DeleteTimelineAdapter(private val regionServiceWrapper: RegionServiceWrapper) : DeleteTimelinePort {

    /**
     * The safe-call chain stops at the first null, so a null schedule or no matching entry falls
     * through to the elvis and throws. deleteScheduledVersion returns Unit, which is non-null, so
     * after a delete the cache reload runs and the throw is skipped. The cache is therefore
     * reloaded only after a delete has been issued.
     */
    override fun handle(event: DeleteTimelineEvent) {
        val region = this.findRegionOrThrow(event)
        val scheduledVersions = this.findRegionSchedule(region)
        scheduledVersions
            ?.let { this.findLastScheduledVersionToDelete(it) }
            ?.let { this.deleteScheduledVersion(it.id, region) }
            ?.also { this.reloadVersionCache() }
            ?: this.throwScheduledVersionNotFound(region)
    }

    /**
     * When the wrapper returns null, throws REGION_NOT_FOUND with both the region code and the
     * profile code as message arguments.
     */
    private fun findRegionOrThrow(event: DeleteTimelineEvent): RegionDto {
        return this.regionServiceWrapper
            .getRegion(
                regionCode = event.regionCode,
                profileCode = event.profileCode,
            )
            ?: throw NoDedicatedStudioException(
                "Region with code: ${event.regionCode} not found.",
                MessageCode.REGION_NOT_FOUND,
                arrayOf(event.regionCode, event.profileCode)
            )
    }

    private fun findRegionSchedule(region: RegionDto): List<RegionVersionScheduleDto>? {
        return this.regionServiceWrapper
            .getRegionSchedule(regionId = region.id)
    }

    /**
     * find returns the first entry in list order whose validTo is null, or null when no entry
     * matches. Any later entries that also match are left alone by this call.
     */
    private fun findLastScheduledVersionToDelete(
        scheduledVersions: List<RegionVersionScheduleDto>
    ): RegionVersionScheduleDto? {
        return scheduledVersions.find { it.validTo == null }
    }

    private fun deleteScheduledVersion(scheduleId: Int, region: RegionDto) {
        this.regionServiceWrapper
            .deleteSchedule(
                scheduleId = scheduleId,
                regionId = region.id
            )
    }

    private fun reloadVersionCache() {
        this.regionServiceWrapper
            .reloadVersionCache()
    }

    /**
     * Declared as Nothing so it can stand on the right of the elvis in handle and still type-check
     * there.
     */
    private fun throwScheduledVersionNotFound(region: RegionDto): Nothing {
        throw NoDedicatedStudioException(
            "Scheduled version in region with code: ${region.code} and profile with code: ${region.profileCode} not found.",
            MessageCode.SCHEDULED_VERSION_NOT_FOUND,
            arrayOf(region.code)
        )
    }

}
