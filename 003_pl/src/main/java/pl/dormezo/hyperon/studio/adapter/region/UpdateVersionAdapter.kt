/*
 * Handles an UpdateVersionEvent by finding the version from its number, region code and profile
 * code. The event's description is set on the result of copy(), and that object is passed to the
 * wrapper's description update. A missing version throws before anything is written, so each step
 * needs the one before it.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateVersionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateVersionPort
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto

class UpdateVersionAdapter(private val regionServiceWrapper: RegionServiceWrapper) : UpdateVersionPort {

    override fun handle(event: UpdateVersionEvent) {
        val regionVersion = findRegionVersionOrThrow(event)
        val regionVersionToUpdate = prepareRegionVersionToUpdate(regionVersion, event)
        updateRegionVersionDescription(regionVersionToUpdate)
    }

    private fun findRegionVersionOrThrow(event: UpdateVersionEvent): RegionVersionDto {
        // The error parameters hold the version number and the profile code. The region code
        // appears in neither the message nor the parameters, even though it is part of the lookup.
        return regionServiceWrapper.findVersion(event.versionNumber, event.regionCode, event.profileCode)
            ?: throw NoDedicatedStudioException(
                "Version with number: ${event.versionNumber} not found.",
                MessageCode.VERSION_NOT_FOUND,
                arrayOf(event.versionNumber, event.profileCode)
            )
    }

    private fun prepareRegionVersionToUpdate(regionVersion: RegionVersionDto, event: UpdateVersionEvent): RegionVersionDto {
        // Only description is set here. The object passed on is the one returned by copy(), not
        // the version returned by the lookup.
        return regionVersion.copy().apply { description = event.updateVersion.description }
    }

    private fun updateRegionVersionDescription(regionVersion: RegionVersionDto) {
        regionServiceWrapper.updateVersionDescription(regionVersion)
    }
}
