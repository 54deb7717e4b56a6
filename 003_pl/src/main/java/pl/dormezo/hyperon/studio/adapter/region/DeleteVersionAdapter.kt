/*
 * Deletes a region version identified by number, region code and profile code. handle runs four
 * steps in a fixed order: it looks up the version or throws, refuses if any open work session
 * holds elements of it, and removes it. Last, it resets users to the system version when the
 * deleted version was active. Region operations go through RegionServiceWrapper and the session
 * check goes through WorkSessionServiceWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.exception.RegionVersionInOpenSessionException
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteVersionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteVersionPort
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto

class DeleteVersionAdapter(
    private val regionServiceWrapper: RegionServiceWrapper,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper,
) : DeleteVersionPort {

    /**
     * The open-session check runs before removeVersion, so a version still used in a session is
     * never removed. The active-version reset runs last and uses the DTO that was read before
     * removal.
     */
    override fun handle(event: DeleteVersionEvent) {
        val regionVersion = this.findRegionVersionOrThrow(event)
        this.checkIfVersionIsInAnyOpenSession(regionVersion, event)
        this.removeVersion(regionVersion, event)
        this.ifVersionIsActiveRestoreSystemVersion(regionVersion)
    }

    /**
     * The version counts as active if the DTO fetched before removal says so, or if the wrapper
     * reports the id as active; in either case every user is reset to the system version. Because
     * || short-circuits, the wrapper is asked only when the DTO flag is false.
     */
    private fun ifVersionIsActiveRestoreSystemVersion(regionVersion: RegionVersionDto) {
        val isActiveVersion = regionVersion.isActive || regionServiceWrapper.isActiveVersion(regionVersion.id)
        if (isActiveVersion) {
            regionServiceWrapper.resetToSystemVersionForAllUsers(regionVersion.id)
        }
    }

    /**
     * A null from findVersion becomes VERSION_NOT_FOUND, with the version number and profile code
     * as message arguments.
     */
    private fun findRegionVersionOrThrow(event: DeleteVersionEvent): RegionVersionDto {
        return this.regionServiceWrapper
            .findVersion(
                versionNumber = event.versionNumber,
                regionCode = event.regionCode,
                profileCode = event.profileCode
            )
            ?: throw NoDedicatedStudioException(
                "Version with number: ${event.versionNumber} not found.",
                MessageCode.VERSION_NOT_FOUND,
                arrayOf(event.versionNumber, event.profileCode)
            )
    }

    /**
     * An empty result means no session blocks the delete, and the method returns normally. A
     * non-empty list is passed as users in the thrown RegionVersionInOpenSessionException, which
     * aborts handle before anything is removed.
     */
    private fun checkIfVersionIsInAnyOpenSession(regionVersion: RegionVersionDto, event: DeleteVersionEvent) {
        workSessionServiceWrapper
            .getOpenSessionWithElementsInVersion(regionVersionId = regionVersion.id)
            .takeIf { it.isNotEmpty() }
            ?.also {
                throw RegionVersionInOpenSessionException(
                    code = regionVersion.regionCode,
                    number = regionVersion.number,
                    profileCode = event.profileCode,
                    users = it
                )
            }
    }

    private fun removeVersion(regionVersion: RegionVersionDto, event: DeleteVersionEvent) {
        this.regionServiceWrapper
            .removeVersion(versionId = regionVersion.id, profileCode = event.profileCode)
    }

}
