/*
 * Translates the import library's per-file severity into the domain's group import status, mapping
 * each of INFO, SKIP, WARNING and ERROR to its namesake.
 */
package pl.dormezo.hyperon.studio.common.converters

import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult
import pl.dormezo.mpp.imports.ImportStatus

object ImportStatusMapper {

    /**
     * Because the when has no else branch, every library status must be named, so an added one
     * fails compilation here.
     */
    fun map(status: ImportStatus.FileImportStatus.Status): ImportResult.GroupImportStatus.Status = when (status) {
        ImportStatus.FileImportStatus.Status.INFO -> ImportResult.GroupImportStatus.Status.INFO
        ImportStatus.FileImportStatus.Status.SKIP -> ImportResult.GroupImportStatus.Status.SKIP
        ImportStatus.FileImportStatus.Status.WARNING -> ImportResult.GroupImportStatus.Status.WARNING
        ImportStatus.FileImportStatus.Status.ERROR -> ImportResult.GroupImportStatus.Status.ERROR
    }

}
