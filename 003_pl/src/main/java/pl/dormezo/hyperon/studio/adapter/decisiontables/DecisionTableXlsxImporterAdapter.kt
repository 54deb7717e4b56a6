/*
 * Imports decision tables from one Excel stream. The wrapped import facade and data extractor are
 * unwrapped, and import properties come from ImportPropertiesProvider, which passes them in
 * through a callback.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import java.io.InputStream

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterExcelDataExtractorWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterExcelImportFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.mpp.imports.parameter.excel.SingleExcelFileParameterImporter

class DecisionTableXlsxImporterAdapter(
    private val parameterExcelImportFacadeWrapper: ParameterExcelImportFacadeWrapper,
    private val parameterExcelDataExtractorWrapper: ParameterExcelDataExtractorWrapper
) {

    /**
     * The stream is closed by use when the import returns or throws. A null profile passes a null
     * profile code to importFile.
     */
    fun importDecisionTable(inputStream: InputStream, filename: String, profile: Profile?): ImportDecisionTablesResult =
        inputStream.use { inStream ->
            ImportPropertiesProvider.createImportProperties { properties ->
                SingleExcelFileParameterImporter(
                    parameterExcelImportFacadeWrapper.unwrap(),
                    parameterExcelDataExtractorWrapper.unwrap(),
                    properties
                ).importFile(inStream, filename, profile?.code)
            }
        }
}
