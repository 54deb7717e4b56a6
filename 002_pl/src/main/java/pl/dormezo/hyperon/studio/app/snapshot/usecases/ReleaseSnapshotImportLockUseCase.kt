/*
 * Releases the snapshot import lock after checking that the caller may do so, then reports
 * success.
 */
package pl.dormezo.hyperon.studio.app.snapshot.usecases

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportLockResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ReleaseImportSnapshotLockEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ReleaseImportSnapshotLockPort

class ReleaseSnapshotImportLockUseCase(
	private val releaseImportSnapshotLockPort: ReleaseImportSnapshotLockPort,
	private val authorizationFacade: AuthorizationFacade,
) : UseCase<ReleaseSnapshotImportCommand, ReleaseSnapshotImportLockResult> {

	override fun handle(input: ReleaseSnapshotImportCommand): ReleaseSnapshotImportLockResult {
		// Runs before the port call, so if the check throws, the port is never called.
		authorizationFacade.checkReleaseImportSnapshotLockAccess()

		releaseImportSnapshotLockPort.handle(ReleaseImportSnapshotLockEvent())

		// SUCCESS is returned whenever the port call returns normally; an exception from the port
		// propagates, and no result is produced.
		return ReleaseSnapshotImportLockResult(Status.SUCCESS)
	}
}
