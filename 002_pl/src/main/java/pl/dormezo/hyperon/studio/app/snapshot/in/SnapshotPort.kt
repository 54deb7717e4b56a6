/*
 * Declares the inbound snapshot operations: exporting, importing, reading import history and
 * releasing the import lock. Each operation takes its own command or query object and returns a
 * result type, so callers depend only on this contract and the dto classes.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`

import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.GetSnapshotHistoryQuery
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportLockResult

interface SnapshotPort {

    fun export(command: ExportSnapshotCommand): ExportSnapshotResult

    fun import(command: ImportSnapshotCommand): ImportSnapshotResult

    fun getHistory(query: GetSnapshotHistoryQuery): List<ImportSnapshotHistoryResult>

    /**
     * Releasing the lock has its own command type, separate from the import command.
     */
    fun releaseSnapshotImportLock(command: ReleaseSnapshotImportCommand): ReleaseSnapshotImportLockResult
}
