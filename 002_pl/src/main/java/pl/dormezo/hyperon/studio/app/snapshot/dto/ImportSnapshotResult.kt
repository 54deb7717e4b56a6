package pl.dormezo.hyperon.studio.app.snapshot.dto

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult.ImportedElementDetails

/**
 * The outcome of a snapshot import, with the counts and details of each kind of element.
 */
data class ImportSnapshotResult(
    val status: SnapshotImportStatus,
    val message: String?,
    val elements: Map<ImportedElementType, ImportedElementDetails>
)
