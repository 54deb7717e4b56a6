/*
 * Converts the core's SnapshotImportResult into the studio's ImportSnapshotResult. convert maps
 * the overall status, then walks every SnapshotElement and keeps the kinds that toElementType
 * reports and that have a job result. toDetails builds the details for each kept kind, counting
 * warnings and errors over the part results and naming each part's path through
 * ImportSnapshotPathExtractor. Statuses are mapped by enum name, so valueOf throws
 * IllegalArgumentException when a core status has no studio constant of the same name.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportStatus
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportedElementType
import pl.dormezo.hyperon.studio.app.snapshot.dto.SnapshotImportStatus
import pl.dormezo.mpp.imports.GeneralImportStatus
import pl.dormezo.mpp.imports.ImportResult
import pl.dormezo.mpp.snapshot.SnapshotElement
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult

/**
 * The core's snapshot import result to the studio's: the overall status and message, and per kind
 * of element the counters and the status of each imported part, as the import history shows them.
 */
object ImportSnapshotResultConverter {

    /**
     * A kind drops out through mapNotNull when it has no studio type or when no job for it ran.
     * For example, a result with jobs only for PARAM and TAG yields the keys DECISION_TABLE and
     * TAG. toMap keeps the order of SnapshotElement.values().
     */
    fun convert(result: SnapshotImportResult): ImportSnapshotResult = ImportSnapshotResult(
        status = SnapshotImportStatus.valueOf(result.importStatus.name),
        message = result.message,
        elements = SnapshotElement.values()
            .mapNotNull { element ->
                toElementType(element)?.let { type -> result.findJobResult(element).map { type to toDetails(it) }.orElse(null) }
            }
            .toMap()
    )

    /**
     * Kinds of snapshot element that the studio reports; others are left out.
     */
    private fun toElementType(element: SnapshotElement): ImportedElementType? = when (element) {
        SnapshotElement.PROFILE -> ImportedElementType.PROFILE
        SnapshotElement.DOMAIN -> ImportedElementType.DOMAIN
        SnapshotElement.TAG -> ImportedElementType.TAG
        // Parameter elements are reported under the studio's DECISION_TABLE type.
        SnapshotElement.PARAM -> ImportedElementType.DECISION_TABLE
        SnapshotElement.FUNCTION -> ImportedElementType.FUNCTION
        else -> null
    }

    /**
     * The deleted and skipped counters are optional in the core and count as 0 when absent, while
     * imported is taken as it is. unpublished is the number of unpublished changes. Every part
     * result becomes one row holding its path, its status mapped by name, and its message.
     */
    private fun toDetails(jobResult: ImportJobResult<out ImportResult>) = ImportSnapshotHistoryResult.ImportedElementDetails(
        imported = jobResult.importCounter,
        deleted = jobResult.deletedCounter.orElse(0),
        skipped = jobResult.skippedCounter.orElse(0),
        warnings = jobResult.results.count { it.importStatus == GeneralImportStatus.WARNING },
        errors = jobResult.results.count { it.importStatus == GeneralImportStatus.ERROR },
        unpublished = jobResult.unpublishedChanges.size,
        details = jobResult.results.map {
            ImportSnapshotHistoryResult.PartElementDetails(
                ImportSnapshotPathExtractor.findPath(it),
                ImportStatus.valueOf(it.importStatus.name),
                it.message
            )
        }
    )
}
