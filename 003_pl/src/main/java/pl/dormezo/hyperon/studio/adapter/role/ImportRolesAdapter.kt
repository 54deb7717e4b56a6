/*
 * Imports roles from an uploaded file through RoleImporterWrapper and converts the importer's
 * ImportStatus into an ImportRolesResult that carries the counts and one entry per file.
 */
package pl.dormezo.hyperon.studio.adapter.role

import kotlin.math.min

import pl.dormezo.hyperon.studio.adapter.core.role.RoleImporterWrapper
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRoleStatus
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesResult
import pl.dormezo.hyperon.studio.app.role.out.port.ImportRolesEvent
import pl.dormezo.hyperon.studio.app.role.out.port.ImportRolesPort
import pl.dormezo.mpp.imports.ImportStatus

class ImportRolesAdapter(
    private val importer: RoleImporterWrapper
) : ImportRolesPort {

    override fun handle(event: ImportRolesEvent): ImportRolesResult {
        val importStatus = importer.import(event.fileName, event.bytes)
        return buildResult(event.fileName, importStatus)
    }

    private fun buildResult(
        fileName: String,
        importStatus: ImportStatus,
    ): ImportRolesResult {
        val totalCount = importStatus.totalCount
        // The saved count is capped by the rows that were not skipped: for total 10, skipped 3 and
        // 9 positive validations, min(9, 7) gives 7.
        val savedCount = min(importStatus.withPositiveValidation, importStatus.totalCount - importStatus.skippedCount)
        val skippedCount = importStatus.skippedCount
        val errorsCount = importStatus.errorsCount
        // Each status is mapped by its enum constant name, so valueOf throws
        // IllegalArgumentException if ImportRoleStatus has no constant with a name the importer
        // returns.
        val elements = importStatus.filesStatus.map { ImportRolesResult.ImportedElement(it.filename, it.code, it.faultInfo, ImportRoleStatus.valueOf(it.status.name)) }
        return ImportRolesResult(fileName, totalCount, savedCount, skippedCount, errorsCount, elements)
    }
}
