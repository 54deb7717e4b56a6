/*
 * Turns a stored import history record into the snapshot history result the application layer
 * returns. The public convert copies the file name, user and date, maps the status by enum name,
 * then hands the job results to the private convert. The private convert groups those results by
 * element type. Each group is summarised by toImportResult, which builds one detail entry per
 * individual result through toPartElementDetails.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot.converter

import pl.dormezo.hyperon.studio.adapter.snapshot.ImportSnapshotPathExtractor
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportStatus
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportedElementType
import pl.dormezo.hyperon.studio.app.snapshot.dto.SnapshotImportStatus
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.mpp.imports.GeneralImportStatus
import pl.dormezo.mpp.imports.ImportResult
import pl.dormezo.mpp.mp.api.dto.history.ImportHistoryDto
import pl.dormezo.mpp.snapshot.job.imp.domain.DomainJobResult
import pl.dormezo.mpp.snapshot.job.imp.result.FunctionJobResult
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult
import pl.dormezo.mpp.snapshot.job.imp.result.ParameterJobResult
import pl.dormezo.mpp.snapshot.job.imp.result.ProfileJobResult
import pl.dormezo.mpp.snapshot.job.imp.result.TagJobResult

object ImportHistoryConverter {

    fun convert(historyDto: ImportHistoryDto): ImportSnapshotHistoryResult {
        val fileName = historyDto.fileName
        val username = historyDto.username
        // valueOf matches on the constant name, so a status with no same-named
        // SnapshotImportStatus constant throws IllegalArgumentException.
        val status = SnapshotImportStatus.valueOf(historyDto.status.name)
        val importDate = historyDto.importDate?.toLocalDateTime()
        val importJobResults = convert(historyDto.importJobResults)
        // Each !! throws NullPointerException when the value is null, so a record missing its file
        // name, user or date cannot be converted.
        return ImportSnapshotHistoryResult(
            fileName!!,
            importDate!!,
            username!!,
            status,
            importJobResults
        )
    }

    private fun convert(results: List<ImportJobResult<out ImportResult>>):
            Map<ImportedElementType, ImportSnapshotHistoryResult.ImportedElementDetails> {

        // Job results of any other type map to null and are dropped; if two results share a type,
        // toMap keeps the later one.
        return results.mapNotNull {
            when (it) {
                is DomainJobResult -> ImportedElementType.DOMAIN to toImportResult(it)
                is FunctionJobResult -> ImportedElementType.FUNCTION to toImportResult(it)
                is ParameterJobResult -> ImportedElementType.DECISION_TABLE to toImportResult(it)
                is ProfileJobResult -> ImportedElementType.PROFILE to toImportResult(it)
                is TagJobResult -> ImportedElementType.TAG to toImportResult(it)
                else -> null
            }
        }.toMap()
    }

    private fun toImportResult(importJobResult: ImportJobResult<out ImportResult>):
            ImportSnapshotHistoryResult.ImportedElementDetails {
        val importCounter: Int = importJobResult.importCounter
        // Absent optional counters are reported as 0 rather than left empty.
        val deletedCounter: Int = importJobResult.deletedCounter.orElseGet { 0 }
        val skippedCounter: Int = importJobResult.skippedCounter.orElseGet { 0 }
        // Error and warning counts come from the per-result statuses, not stored counters:
        // statuses ERROR, WARNING, ERROR give errorCount 2 and warningCount 1.
        val errorCount: Int = importJobResult.results.count { it.importStatus == GeneralImportStatus.ERROR }
        val warningCount: Int = importJobResult.results.count { it.importStatus == GeneralImportStatus.WARNING }
        val unpublishedCounter: Int = importJobResult.unpublishedChanges.size
        val partsDetails = importJobResult.results.mapNotNull { toPartElementDetails(it) }

        // Arguments are positional and warningCount comes before errorCount here, so this order
        // must track the constructor's parameter order.
        return ImportSnapshotHistoryResult.ImportedElementDetails(
            importCounter,
            deletedCounter,
            skippedCounter,
            warningCount,
            errorCount,
            unpublishedCounter,
            partsDetails
        )
    }

    private fun toPartElementDetails(importResult: ImportResult): ImportSnapshotHistoryResult.PartElementDetails {
        // The status is matched by constant name, so an ImportStatus with no same-named constant
        // makes valueOf throw.
        val importStatus = ImportStatus.valueOf(importResult.importStatus.name)
        val message = importResult.message
        val path = ImportSnapshotPathExtractor.findPath(importResult)

        return ImportSnapshotHistoryResult.PartElementDetails(path, importStatus, message)
    }
}
