/*
 * Handles an UpdateRegionEvent in three steps: load the region named by the event's region and
 * profile codes, set the event's description on it, and save it through the same wrapper. The
 * lookup has to come first, because a missing region throws before any save is attempted.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateRegionPort
import pl.dormezo.mpp.mp.api.dto.region.RegionDto

class UpdateRegionAdapter(private val regionServiceWrapper: RegionServiceWrapper) : UpdateRegionPort {

    override fun handle(event: UpdateRegionEvent) {
        val region = findRegionOrThrow(event)
        // apply changes the loaded object in place, so updateRegion saves the very instance
        // fetched above, now holding the event's description.
        prepareRegionToUpdate(region, event)
        updateRegion(region, event)
    }

    private fun prepareRegionToUpdate(region: RegionDto, event: UpdateRegionEvent): RegionDto {
        return region.apply { description = event.updateRegion.description }
    }

    /**
     * The message parameters carry the region code first and the profile code second, under
     * REGION_NOT_FOUND.
     */
    private fun findRegionOrThrow(event: UpdateRegionEvent): RegionDto {
        return regionServiceWrapper.getRegion(event.regionCode, event.profileCode)
            ?: throw NoDedicatedStudioException(
                "Region with code: ${event.regionCode} not found.",
                MessageCode.REGION_NOT_FOUND,
                arrayOf(event.regionCode, event.profileCode)
            )
    }

    private fun updateRegion(region: RegionDto, event: UpdateRegionEvent) {
        regionServiceWrapper.saveRegion(region, event.profileCode)
    }
}
