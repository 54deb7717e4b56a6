/*
 * Turns one decision table into an in-memory Excel file. The exporter writes the configuration,
 * the header and the entries into a byte buffer. The result is then wrapped together with a
 * generated file name.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.common.util.FileWriteUtils
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableXlsx
import pl.dormezo.mpp.exports.ExcelParameterExporter
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import java.nio.file.Paths

/**
 * Exports decision table to excel format.
 */
class ExcelParameterExporterAdapter (
    private val mpServiceWrapper: MpServiceWrapper
) {

    /**
     * Dictionary tables get the "dictionary_" prefix in their file name, and all other tables get
     * an empty prefix.
     */
    fun export(
        parameterDto: ParameterDto
    ): DecisionTableXlsx {
        val prefix = getPrefix(parameterDto)
        val fileName = FileWriteUtils.createFilenameFor(parameterDto.code, prefix)
        val outputStream = writeToFile(parameterDto)
        return createDecisionTableXlsx(fileName, outputStream.toByteArray())
    }

    private fun writeToFile(
        parameterDto: ParameterDto
    ) =
        FileWriteUtils.useExportByteArrayOutput {
            // The exporter must be called in this order: init, addConfiguration, addHeader, the
            // entries, and finally finish.
            val exporter = ExcelParameterExporter()
            exporter.init(
                parameterDto,
                it
            )
            exporter.addConfiguration()
            exporter.addHeader()
            // The rows come from the wrapper, which writes the parameter's entries into the
            // exporter.
            mpServiceWrapper.writeEntriesToExporter(exporter, parameterDto)
            exporter.finish()
        }


    private fun getPrefix(parameterDto: ParameterDto): String {
        return if (parameterDto.isDictionary) DICTIONARY_FILE_PREFIX else ""
    }

    private fun createDecisionTableXlsx(fileName: String,
                                        bytes: ByteArray): DecisionTableXlsx {
        val decisionTableXlsx = DecisionTableXlsx(fileName, bytes)
        // The bytes are already held in memory, so the path named after the file can be deleted
        // before the result is returned.
        TemporaryDirectoryService.deleteDirectory(Paths.get(fileName))
        return decisionTableXlsx
    }

    private companion object {
        @Deprecated("")
        const val DICTIONARY_FILE_PREFIX = "dictionary_"
    }


}
