/*
 * Adapter over MppFacade for cloning, assigning and detaching region versions and for publishing
 * and verifying work sessions. Each long-running facade call gets a fresh
 * FakeProcessProgressListener, so its progress is reported nowhere. Some facade arguments are
 * fixed to null here, so callers cannot set them.
 */
package pl.dormezo.hyperon.studio.adapter.core.common

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionCohesionVerificationResult
import pl.dormezo.mpp.mp.facade.MppFacade
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener
import pl.dormezo.mpp.mp.service.worksession.ChangedElementController

class MppFacadeWrapper(
        private val mppFacade: MppFacade
) {

    /**
     * The facade's second argument is always passed as null.
     */
    fun cloneRegionVersion(template: RegionVersionDto, profileCode: String) =
            mppFacade.cloneRegionVersion(template, null, profileCode)

    /**
     * The id list and the version list, which may contain null entries, are passed through
     * unchanged with the profile code.
     */
    fun assignRegionVersionsToParametersConsideringAliases(parameterIds: List<Int>, versions: List<RegionVersionDto?>, profile: String) =
            mppFacade.assignRegionVersionsToParametersConsideringAliases(parameterIds, versions, FakeProcessProgressListener(), profile)

    fun assignRegionVersionsToFunctions(functionsIds: List<Int>, versions: List<RegionVersionDto?>, profile: String) =
            mppFacade.assignRegionVersionsToFunctions(functionsIds, versions, FakeProcessProgressListener(), profile)

    fun detachRegionFromParametersConsideringAliases(parameterIds: List<Int>, profile: String) =
            mppFacade.detachRegionFromParametersConsideringAliases(parameterIds, FakeProcessProgressListener(), profile)

    /**
     * The first facade argument is null, while the message and changed-element controller pass
     * through and may be null.
     */
    fun publishWorkSession(workSessionId: Int, message: String?, changedElementController: ChangedElementController?): Unit =
            mppFacade.publishWorkSession(null, workSessionId, message, changedElementController, FakeProcessProgressListener())

    /**
     * The facade's second argument is always null.
     */
    fun verifyWorkSessionCohesion(workSessionId: Int): WorkSessionCohesionVerificationResult =
            mppFacade.verifyWorkSessionCohesion(workSessionId, null)
}
