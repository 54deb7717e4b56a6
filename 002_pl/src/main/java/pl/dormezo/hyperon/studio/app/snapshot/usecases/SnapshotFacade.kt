/*
 * Declares the application-side snapshot contract by restating four operations of the inbound
 * SnapshotPort, each taking one command or query and returning its own result type.
 */
package pl.dormezo.hyperon.studio.app.snapshot.usecases

import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.GetSnapshotHistoryQuery
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportLockResult
import pl.dormezo.hyperon.studio.app.snapshot.`in`.SnapshotPort

/**
 * Code that expects a SnapshotPort can be given any implementation of this interface, such as
 * DefaultSnapshotFacade.
 */
interface SnapshotFacade : SnapshotPort {

	override fun export(command: ExportSnapshotCommand): ExportSnapshotResult

	override fun import(command: ImportSnapshotCommand): ImportSnapshotResult

	/**
	 * Unlike the other three operations, this one takes a query rather than a command and returns
	 * a list of history results.
	 */
	override fun getHistory(query: GetSnapshotHistoryQuery): List<ImportSnapshotHistoryResult>

	override fun releaseSnapshotImportLock(command: ReleaseSnapshotImportCommand): ReleaseSnapshotImportLockResult
}
