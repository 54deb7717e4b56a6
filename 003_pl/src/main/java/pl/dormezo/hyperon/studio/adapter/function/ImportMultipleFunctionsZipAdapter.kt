/*
 * Imports a zip of several functions. The uploaded bytes go to a temporary file, the mass importer
 * processes that file for the given profile, and the per-file statuses it records are mapped to
 * the studio's result type.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.MassFunctionImporterWrapper
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipResult
import pl.dormezo.hyperon.studio.app.function.out.port.ImportMultipleFunctionsZipEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ImportMultipleFunctionsZipPort
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.mpp.imports.ImportStatus

class ImportMultipleFunctionsZipAdapter(
    private val massFunctionImporterWrapper: MassFunctionImporterWrapper
) : ImportMultipleFunctionsZipPort {

    override fun handle(event: ImportMultipleFunctionsZipEvent): ImportMultipleFunctionsZipResult {
        val filename = event.file.originalFilename
        val multipartFile = event.file.bytes
        // The callback receives a String, which importFromZip passes on to the importer as the
        // file name.
        return TemporaryDirectoryService.multipartToTmpFile(filename, multipartFile) {
            importFromZip(it, event.profileCode)
        }
    }

    private fun importFromZip(fileName: String, profileCode: String?): ImportMultipleFunctionsZipResult {
        massFunctionImporterWrapper.processUploadedFile(fileName, profileCode)
        // The upload result is read from the wrapper only after processUploadedFile, so these two
        // calls must stay in this order.
        val filesStatus = massFunctionImporterWrapper.getUploadResult().filesStatus
        return ImportMultipleFunctionsZipResult(filesStatus.map { this.buildResult(it) })
    }

    /**
     * The status is mapped by constant name through valueOf, so both ImportStatus enums must share
     * names, or an IllegalArgumentException is thrown.
     */
    private fun buildResult(importStatus: ImportStatus.FileImportStatus): ImportMultipleFunctionsZipResult.ImportFunctionResult {
        return ImportMultipleFunctionsZipResult.ImportFunctionResult(
            importStatus.filename,
            importStatus.code,
            pl.dormezo.hyperon.studio.app.common.ImportStatus.valueOf(importStatus.status.name),
            importStatus.faultInfo
        )
    }
}
