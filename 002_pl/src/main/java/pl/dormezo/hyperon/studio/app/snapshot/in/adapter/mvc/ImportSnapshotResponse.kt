/*
 * Returns a snapshot import outcome through the MVC adapter with the same status, message and per
 * element map as the use case result.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult.ImportedElementDetails
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportedElementType
import pl.dormezo.hyperon.studio.app.snapshot.dto.SnapshotImportStatus

data class ImportSnapshotResponse(
    val status: SnapshotImportStatus,
    val message: String?,
    val elements: Map<ImportedElementType, ImportedElementDetails>
) {
    companion object {
        /**
         * Passes the elements map on as the same reference rather than copying it, so reply and
         * result share one map.
         */
        fun from(result: ImportSnapshotResult) = ImportSnapshotResponse(result.status, result.message, result.elements)
    }
}
