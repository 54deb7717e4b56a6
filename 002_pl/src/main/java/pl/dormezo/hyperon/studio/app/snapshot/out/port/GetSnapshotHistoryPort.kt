/*
 * Outbound port that returns past snapshot imports as a list of ImportSnapshotHistoryResult for a
 * bare request event.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult

interface GetSnapshotHistoryPort {
    fun handle(event: GetSnapshotHistoryEvent): List<ImportSnapshotHistoryResult>
}
