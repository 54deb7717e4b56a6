package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportSnapshotLockServiceWrapper
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ReleaseImportSnapshotLockEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ReleaseImportSnapshotLockPort

/**
 * Releases the snapshot import lock, whoever holds it (for a lock left by a failed import).
 */
class ReleaseImportSnapshotLockAdapter(
    private val importSnapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper
) : ReleaseImportSnapshotLockPort {

    override fun handle(event: ReleaseImportSnapshotLockEvent) = importSnapshotLockServiceWrapper.release()
}
