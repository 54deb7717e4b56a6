/*
 * Runs a caller-supplied Excel import against a fresh ImportStatus, then turns the per-file
 * outcomes recorded there into an ImportDecisionTablesResult. The same status object goes into the
 * ExcelImportProperties given to the caller and into buildReport, so the report holds only what
 * was recorded before use returns.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.FakeIntegerProgressListener
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult.ImportDecisionTableResult
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.parameter.excel.ExcelImportProperties
import pl.dormezo.hyperon.studio.app.common.ImportStatus as StudioImportStatus

object ImportPropertiesProvider {
    fun createImportProperties(use: (ExcelImportProperties) -> Unit): ImportDecisionTablesResult {
        val status = ImportStatus()

        val properties = ExcelImportProperties(FakeIntegerProgressListener(), status, false)
        // The import has to finish inside this call, because the report is read from status right
        // after it.
        use(properties)

        return buildReport(status)
    }

    private fun buildReport(importStatus: ImportStatus): ImportDecisionTablesResult {
        val listResults = importStatus
            .filesStatus
            .map {
                ImportDecisionTableResult(
                    filename = it.filename,
                    key = it.code,
                    status = StudioImportStatus.valueOf(it.status.name),
                    message = it.faultInfo,
                )
            }

        return ImportDecisionTablesResult(listResults)
    }
}
