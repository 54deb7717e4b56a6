/*
 * Rejects a work session with a description, but only while no snapshot import holds the lock.
 * When the lock is held, WorkSessionConcurrentSnapshotImportStudioException is thrown and the
 * wrapper is never called.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportSnapshotLockServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionConcurrentSnapshotImportStudioException
import pl.dormezo.hyperon.studio.app.worksession.out.port.RejectWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.RejectWorkSessionPort

open class RejectWorkSessionAdapter(
        private val workSessionServiceWrapper: WorkSessionServiceWrapper,
        private val snapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper
) : RejectWorkSessionPort {

    @SessionBinder(shouldCreateNew = false)
    override fun handle(event: RejectWorkSessionEvent) {
        if (snapshotLockServiceWrapper.isLocked) {
            throw WorkSessionConcurrentSnapshotImportStudioException(event.id)
        }
        // Unlike publishing, no region version check runs and no service exceptions are translated
        // here; anything rejectWorkSession throws reaches the caller as is.
        workSessionServiceWrapper.rejectWorkSession(event.id, event.description)
    }
}
