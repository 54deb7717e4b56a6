/*
 * Finds a region by its code and profile, then returns the numbers of all its versions as a set.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.RegionNotFoundException
import pl.dormezo.mpp.mp.api.dto.region.RegionDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto

class RegionVersionsProvider(
    private val regionServiceWrapper: RegionServiceWrapper,
) {
    /**
     * Throws RegionNotFoundException when the region is missing. requireNotNull throws
     * IllegalArgumentException if the wrapper gives null for the version list. Repeated version
     * numbers collapse into one entry.
     */
    fun getRegionVersions(regionCode: String, profileCode: String): Set<String> {
        val regionId = findRegionOrThrow(regionCode, profileCode).id
        return requireNotNull(regionServiceWrapper.getVersionsForRegion(regionId))
            .map { it.number }
            .toSet()
    }

    private fun findRegionOrThrow(regionCode: String, profileCode: String): RegionDto {
        return regionServiceWrapper.getRegion(regionCode, profileCode)
            ?: throw RegionNotFoundException(regionCode, profileCode)
    }
}
