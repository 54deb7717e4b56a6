/*
 * Clones an existing region version under a new number and description within one profile. The
 * steps run in a fixed order: refuse while any work session is active, find the source version,
 * refuse if the new number already exists in the source version's region, then pass a modified
 * copy to MppFacadeWrapper to do the clone. Each check throws NoDedicatedStudioException with its
 * own MessageCode before anything is cloned.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.region.out.port.CloneVersionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.CloneVersionPort
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto

/**
 * Clone region version adapter.
 */
class CloneVersionAdapter(
        private val regionServiceWrapper: RegionServiceWrapper,
        private val mppFacadeWrapper: MppFacadeWrapper,
        private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : CloneVersionPort {

    /**
     * Clone version
     * @param event cloning version object
     */
    override fun handle(event: CloneVersionEvent) {

        // The work session check needs no event data and runs first, so it takes priority over a
        // missing version or a taken number.
        checkIfWorkSessionIsAlreadyActive()

        val regionVersion = findRegionVersionOrThrow(event)

        checkIfVersionNumberIsAlreadyInUse(regionVersion, event)

        val regionVersionToClone = prepareRegionVersionToCloning(regionVersion, event)
        cloneRegionVersion(regionVersionToClone, event)
    }

    private fun checkIfWorkSessionIsAlreadyActive() {
        if (workSessionServiceWrapper.isWorkSessionActive()) {
            throw NoDedicatedStudioException("Cannot clone version if work session is active", MessageCode.CANNOT_CLONE_VERSION_IF_WORK_SESSION_IS_ACTIVE)
        }
    }

    private fun findRegionVersionOrThrow(event: CloneVersionEvent): RegionVersionDto =
            regionServiceWrapper.findVersion(event.versionNumber, event.regionCode, event.profileCode)
                    ?: throw NoDedicatedStudioException(
                            "Version with number: ${event.versionNumber} not found.",
                            MessageCode.VERSION_NOT_FOUND, event.versionNumber, event.profileCode)

    /**
     * Uniqueness is checked against the source version's region id, so the new number only has to
     * be free within that region.
     */
    private fun checkIfVersionNumberIsAlreadyInUse(regionVersion: RegionVersionDto, event: CloneVersionEvent) =
            regionVersion.regionId
                    .let { regionServiceWrapper.doesVersionAlreadyExist(it.toInt(), event.cloneVersion.number) }
                    .let {
                        if (it) {
                            throw NoDedicatedStudioException(
                                    "Version number: ${event.cloneVersion.number} already exists.",
                                    MessageCode.VERSION_NUMBER_ALREADY_EXISTS,
                                    event.cloneVersion.number)
                        }
                    }

    /**
     * The fields are set on the value that copy() returns, not on regionVersion itself; only
     * number and description are replaced, and everything else comes from the source.
     */
    private fun prepareRegionVersionToCloning(regionVersion: RegionVersionDto, event: CloneVersionEvent) =
            regionVersion.copy().apply {
                number = event.cloneVersion.number
                description = event.cloneVersion.description
            }

    /**
     * The profile code is passed alongside the prepared version rather than read from it.
     */
    private fun cloneRegionVersion(regionVersion: RegionVersionDto, event: CloneVersionEvent) =
            mppFacadeWrapper.cloneRegionVersion(regionVersion, event.profileCode)
}
