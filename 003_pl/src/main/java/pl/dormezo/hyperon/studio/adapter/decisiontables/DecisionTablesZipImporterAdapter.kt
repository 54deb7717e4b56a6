/*
 * Imports decision tables from an uploaded zip of Excel files. ImportPropertiesProvider supplies
 * the import properties, and one ExcelZipFileParameterImporter is built from them inside that
 * scope. ZipFileUtils then converts the multipart upload into a zip, and every entry is passed in
 * turn to that importer.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ExcelZipFileParameterServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterExcelDataExtractorWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.hyperon.studio.app.utils.ZipFileUtils
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterImporter

class DecisionTablesZipImporterAdapter(
    private val excelZipFileParameterServiceWrapper: ExcelZipFileParameterServiceWrapper,
    private val parameterExcelDataExtractorWrapper: ParameterExcelDataExtractorWrapper
) {

    fun importDecisionTables(file: MultipartFile, profile: Profile?): ImportDecisionTablesResult {
        // The importer must be created inside this block, because the block's argument is the
        // properties object it needs.
        return ImportPropertiesProvider.createImportProperties {
            val importer = ExcelZipFileParameterImporter(
                excelZipFileParameterServiceWrapper.unwrap(),
                parameterExcelDataExtractorWrapper.unwrap(),
                it
            )
            ZipFileUtils.convert(file) { zip -> with(zip) {
                for (zipEntry in entries()) {
                    // Each entry is imported with the zip's own name and the profile code; a null
                    // profile sends a null code.
                    importer.importZipEntry(this, zipEntry, name, profile?.code)
                }
            } }
        }
    }
}
