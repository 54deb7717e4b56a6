/*
 * Creates a region in a profile from the event's code and description, and throws
 * RegionAlreadyExistException when exists reports that code as already taken in that profile.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.RegionAlreadyExistException
import pl.dormezo.hyperon.studio.app.region.out.port.CreateRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.CreateRegionPort
import pl.dormezo.mpp.mp.api.dto.region.RegionDto

/**
 * Create region adapter.
 */
class CreateRegionAdapter(
        private val regionServiceWrapper: RegionServiceWrapper
) : CreateRegionPort {

    /**
     * Create region.
     * @param event create region object
     */
    override fun handle(event: CreateRegionEvent) {
        // 1. Check if region is already defined.
        if (regionServiceWrapper.exists(event.regionCode, event.profileCode)) {
            throw RegionAlreadyExistException(event.regionCode)
        }
        // 2. Create region.
        val region = RegionDto().apply {
            // Only code and description are set; the profile goes to create as a separate argument
            // instead of being stored on the DTO.
            code = event.regionCode
            description = event.description
        }

        // 3. Persist region.
        regionServiceWrapper.create(region, event.profileCode)
    }
}
