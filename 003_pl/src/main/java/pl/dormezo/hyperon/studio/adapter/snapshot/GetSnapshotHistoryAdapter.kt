/*
 * Serves the snapshot import history by reading every entry from the history service wrapper and
 * converting each one with ImportHistoryConverter into a result object.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportHistoryServiceWrapper
import pl.dormezo.hyperon.studio.adapter.snapshot.converter.ImportHistoryConverter
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.GetSnapshotHistoryEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.GetSnapshotHistoryPort
import pl.dormezo.mpp.mp.api.dto.history.ImportHistoryDto

class GetSnapshotHistoryAdapter(private val importHistoryServiceWrapper: ImportHistoryServiceWrapper) :
    GetSnapshotHistoryPort {

    override fun handle(event: GetSnapshotHistoryEvent): List<ImportSnapshotHistoryResult> {
        // The event's contents are not read; the full history is returned in the wrapper's order,
        // and an empty history gives an empty list.
        return importHistoryServiceWrapper.all.asSequence().map { toImportHistory(it) }.toList()
    }

    private fun toImportHistory(historyDto: ImportHistoryDto): ImportSnapshotHistoryResult {
        return ImportHistoryConverter.convert(historyDto)
    }
}
