/*
 * Deletes a region from a profile after two checks: the region must exist, and no element of any
 * of its versions may be held in an open work session. The region id and profileCode used for the
 * delete come from the found RegionDto, not from the event.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.RegionNotFoundException
import pl.dormezo.hyperon.studio.app.exception.RegionVersionInOpenSessionException
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteRegionPort
import pl.dormezo.mpp.mp.api.dto.region.RegionDto

/**
 * Delete region adapter.
 */
class DeleteRegionAdapter(
        private val regionServiceWrapper: RegionServiceWrapper,
        private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : DeleteRegionPort {

    /**
     * Specif Api
     * @param event delete region object
     */
    override fun handle(event: DeleteRegionEvent) {
        // 1. Check if exists.
        val region = findRegionOrThrow(event.regionCode, event.profileCode)

        // 2. Check if region is in work session
        validateRegionVersionsElementsNotInOpenSession(region)

        // 3. Delete region.
        regionServiceWrapper.deleteRegion(region.id.toInt(), region.profileCode)
    }

    /**
     * If getVersionsForRegion returns null, the check is skipped. Otherwise open sessions are
     * gathered across every version, and only a non-empty combined list causes the throw; for
     * example, two versions with one open session each give a list of two.
     */
    private fun validateRegionVersionsElementsNotInOpenSession(region: RegionDto) {
            regionServiceWrapper.getVersionsForRegion(region.id.toInt())
                    ?.let { regionVersions ->
                        regionVersions
                                .flatMap { workSessionServiceWrapper.getOpenSessionWithElementsInVersion(it.id.toInt()) }
                                .takeIf { it.isNotEmpty() }
                    }
                    ?.run {
                        // Inside run, this is the non-empty combined session list, which is passed
                        // to the exception along with the region code.
                        throw RegionVersionInOpenSessionException(region.code, this)
                    }
    }

    /**
     * An unknown code throws RegionNotFoundException carrying both the region code and the profile
     * code.
     */
    private fun findRegionOrThrow(regionCode: String, profileCode: String) =
            regionServiceWrapper.getRegion(regionCode, profileCode)
                    ?: throw RegionNotFoundException(regionCode, profileCode)
}
