/*
 * Runs a snapshot import in a fixed order: an access check, then the port call that performs the
 * import, then a follow-up pass by the post-import service over the port's result. That result is
 * then returned to the caller unchanged.
 */
package pl.dormezo.hyperon.studio.app.snapshot.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.snapshot.PostImportSnapshotService
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ImportSnapshotEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ImportSnapshotPort

class ImportSnapshotUseCase(
	private val importSnapshotPort: ImportSnapshotPort,
	private val authorizationFacade: AuthorizationFacade,
	private val postImportSnapshotService: PostImportSnapshotService,
) : UseCase<ImportSnapshotCommand, ImportSnapshotResult> {

	override fun handle(input: ImportSnapshotCommand): ImportSnapshotResult {
		// Comes first so that, if the check throws, no import event is built or sent.
		authorizationFacade.checkImportSnapshotAccess()

		val event = ImportSnapshotEvent.from(input)
		val importResult = importSnapshotPort.handle(event)

		// Needs the port's result, so it can only run once the import call has returned.
		postImportSnapshotService.checkAndCreateDomainAndContextRoots(importResult)

		return importResult
	}

}
