/*
 * Publishes a work session after two guards. Publishing is refused while a snapshot import holds
 * the lock, and it is also refused when the region version check reports the session's edition as
 * disabled. Only after both checks pass is the publish delegated to MppFacadeWrapper. Three known
 * service-layer failures are then rethrown as studio exceptions that carry the session id and the
 * original cause.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionVersionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportSnapshotLockServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionConcurrentPublishStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionConcurrentSnapshotImportStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionEditDisabledStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionInvalidStatusStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort
import pl.dormezo.mpp.mp.service.worksession.WorkSessionConcurrentPublishException
import pl.dormezo.mpp.mp.service.worksession.WorkSessionInvalidStatusException
import pl.dormezo.mpp.mp.service.worksession.WorkSessionNoSessionException

open class PublishWorkSessionAdapter(
        private val regionVersionServiceWrapper: RegionVersionServiceWrapper,
        private val snapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper,
        private val mppFacadeWrapper: MppFacadeWrapper
) : PublishWorkSessionPort {

    @SessionBinder(shouldCreateNew = false)
    override fun handle(event: PublishWorkSessionEvent) {
        // The lock check runs first, so a publish attempted during a snapshot import fails before
        // any region version lookup or publish call is made.
        if (snapshotLockServiceWrapper.isLocked) {
            throw WorkSessionConcurrentSnapshotImportStudioException(event.id)
        }
        val versionValidationResult = regionVersionServiceWrapper.isRegionVersionEditionDisabled(event.id)
        if (!versionValidationResult.isValid) {
            // The exception carries the editionDisabled detail from the validation result, so the
            // caller can see why editing is blocked.
            throw WorkSessionEditDisabledStudioException(event.id, versionValidationResult.editionDisabled)
        }
        try {
            mppFacadeWrapper.publishWorkSession(event.id, event.description, null)
        } catch (e: WorkSessionInvalidStatusException) {
            throw WorkSessionInvalidStatusStudioException(event.id, e)
        } catch (e: WorkSessionNoSessionException) {
            throw WorkSessionNotFoundException(event.id, e)
        } catch (e: WorkSessionConcurrentPublishException) {
            throw WorkSessionConcurrentPublishStudioException(event.id, e)
        }
    }
}
