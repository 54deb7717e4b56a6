/*
 * Declares an inbound port covering two operations: exporting a snapshot from a command, and
 * reading snapshot history.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.port

import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.GetSnapshotHistoryQuery
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult

interface SnapshotPort {

    fun export(command: ExportSnapshotCommand): ExportSnapshotResult

    /**
     * Returns import history entries as ImportSnapshotHistoryResult, queried through a
     * GetSnapshotHistoryQuery.
     */
    fun getHistory(query: GetSnapshotHistoryQuery): List<ImportSnapshotHistoryResult>
}
