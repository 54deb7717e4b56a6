/*
 * Maps one import history result into the response returned for history queries. from copies the
 * scalar fields directly and rebuilds the per-type element map. It creates new
 * ImportedElementDetails and PartElementDetails values, which are the result's own nested types
 * reused as the response shape.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult.ImportedElementDetails
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult.PartElementDetails
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportedElementType
import pl.dormezo.hyperon.studio.app.snapshot.dto.SnapshotImportStatus

/**
 * The Schema annotation documents importDate as a plain string with an example value instead of as
 * an object type.
 */
data class GetSnapshotHistoryResponse(
    val fileName: String,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val importDate: LocalDateTime,
    val username: String,
    val status: SnapshotImportStatus,
    val elements: Map<ImportedElementType, ImportedElementDetails>,
) {

    companion object {
        /**
         * Builds one response per history result, with the element map rebuilt by the helper
         * below.
         */
        fun from(result: ImportSnapshotHistoryResult) =
            GetSnapshotHistoryResponse(
                fileName = result.fileName,
                importDate = result.importDate,
                username = result.username,
                status = result.status,
                elements = importedElementTypeImportSnapshotResponseMap(result),
            )

        /**
         * Each entry keeps its ImportedElementType key. The lambda's result shadows the outer
         * parameter and names that entry's details. PartElementDetails takes path, status and
         * message positionally, so their order must match its constructor. Keys come from a map
         * and are unique, so toMap drops nothing.
         */
        private fun importedElementTypeImportSnapshotResponseMap(result: ImportSnapshotHistoryResult) =
            result.elements.map { (key, result) ->
                key to ImportedElementDetails(
                    imported = result.imported,
                    deleted = result.deleted,
                    skipped = result.skipped,
                    warnings = result.warnings,
                    errors = result.errors,
                    unpublished = result.unpublished,
                    details = result.details.map { details ->
                        PartElementDetails(
                            details.path,
                            details.status,
                            details.message,
                        )
                    }
                )

            }.toMap()
    }
}
