/*
 * Implements the snapshot facade by handing each call straight to one use case, with no logic of
 * its own. Export, import, history and lock release each go to a separate use case passed in
 * through the constructor, so any checks or ordering live in those use cases rather than here.
 */
package pl.dormezo.hyperon.studio.app.snapshot.usecases

import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.GetSnapshotHistoryQuery
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportCommand

class DefaultSnapshotFacade(
	private val exportSnapshotUseCase: ExportSnapshotUseCase,
	private val importSnapshotUseCase: ImportSnapshotUseCase,
	private val getSnapshotHistoryUseCase: GetSnapshotHistoryUseCase,
	private val releaseSnapshotImportLockUseCase: ReleaseSnapshotImportLockUseCase,
) : SnapshotFacade {

	override fun export(command: ExportSnapshotCommand) = exportSnapshotUseCase.handle(command)

	override fun import(command: ImportSnapshotCommand) = importSnapshotUseCase.handle(command)

	override fun getHistory(query: GetSnapshotHistoryQuery) = getSnapshotHistoryUseCase.handle(query)

	override fun releaseSnapshotImportLock(command: ReleaseSnapshotImportCommand)= releaseSnapshotImportLockUseCase.handle(command)

}
