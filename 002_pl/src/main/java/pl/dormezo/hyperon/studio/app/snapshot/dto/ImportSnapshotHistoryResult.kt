package pl.dormezo.hyperon.studio.app.snapshot.dto

import java.time.LocalDateTime

/**
 * One past snapshot import: who imported which file when, its overall status and the counts and
 * details of each kind of element.
 */
data class ImportSnapshotHistoryResult(
    val fileName: String,
    val importDate: LocalDateTime,
    val username: String,
    val status: SnapshotImportStatus,
    val elements: Map<ImportedElementType, ImportedElementDetails>
) {
    data class ImportedElementDetails(
        val imported: Int,
        val deleted: Int,
        val skipped: Int,
        val warnings: Int,
        val errors: Int,
        val unpublished: Int,
        val details: List<PartElementDetails>
    )

    data class PartElementDetails(
        val path: String?,
        val status: ImportStatus,
        val message: String?
    )
}
