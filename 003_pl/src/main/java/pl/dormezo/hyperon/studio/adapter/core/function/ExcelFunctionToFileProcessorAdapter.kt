/*
 * Exports a fixed list of functions as one spreadsheet with a header and a row per function. It
 * also writes one script file per function holding its implementation body, all under the given
 * temp directory. createReportAsFile drives the export and returns the spreadsheet name followed
 * by the script file names in list order.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import java.io.File
import java.io.FileOutputStream
import mu.KotlinLogging
import pl.dormezo.mpp.exports.ExcelFunctionExporter
import pl.dormezo.mpp.imports.ProgressListener
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto
import pl.dormezo.mpp.mp.service.function.FunctionImplementationFilesUtil
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor
import pl.dormezo.mpp.utils.FileName

class ExcelFunctionToFileProcessorAdapter(private val functionDtos: List<FunctionDto>) :
    ReportToFileProcessor {

    override fun createReportAsFile(tempFilesPath: String, progressListener: ProgressListener?, currentProfileCode: String?): List<String> {
        // Only the functions prefix and the xlsx extension are passed, and the same name becomes
        // the spreadsheet path under tempFilesPath.
        val filename = FileName.get(FUNCTIONS, null, XLSX)
        val functionsNames = functionDtos.map { it.getName() }
        log.info {"Starting function excel export for profile: $currentProfileCode and names of functions: $functionsNames"}
        // The spreadsheet name comes first, so three functions give four names.
        return listOf(filename) + getScriptFiles(tempFilesPath, filename)
    }

    private fun getScriptFiles(tempFilesPath: String, xlsFilename: String): List<String> {
        val exporter = ExcelFunctionExporter()
        // The header has to be written before any row is added, and finish must come after the
        // last row.
        exporter.initWithStyleAndHeader(FileOutputStream("$tempFilesPath/$xlsFilename"))
        // Each function adds its row and writes its script file before the next function starts,
        // so rows and returned names follow the input order.
        val names = functionDtos.map { exportToFile(exporter, tempFilesPath, xlsFilename, it) }
        exporter.finish()
        return names
    }

    private fun exportToFile(
        exporter: ExcelFunctionExporter,
        tempFilesPath: String,
        xlsFilename: String,
        dto: FunctionDto
    ): String {
        // On failure the exporter is finished before the error propagates; on success it is
        // finished only after every script file is written.
        val name = try {
            writeRowsToFile(exporter, tempFilesPath, xlsFilename, dto).name
        } catch (e: Throwable) {
            finishWithError(exporter, e)
            throw e
        }
        return name
    }

    /**
     * Finishes the spreadsheet even when a function fails, logs the error, and then rethrows it,
     * which stops the remaining functions.
     */
    private fun finishWithError(exporter: ExcelFunctionExporter, t: Throwable) {
        exporter.finish()
        log.error { t }
        throw t
    }

    private fun writeRowsToFile(exporter: ExcelFunctionExporter, tempFilesPath: String, filename: String, dto: FunctionDto): File {
        exporter.addFunctionAsNewRow(dto)

        return writeFile(dto, tempFilesPath)
    }

    private fun writeFile(dto: FunctionDto, tempFilesPath: String): File {
        val fileName = FunctionImplementationFilesUtil.getFileName(dto)
        log.trace { "Adding file: $fileName" }
        val file = File("$tempFilesPath/$fileName")
        writeDtoToFile(dto, file)
        return file
    }

    private fun writeDtoToFile(dto: FunctionDto, file: File) {
        // The file is created even when the function has no implementation or body, which leaves
        // it empty. use closes the stream on both paths.
        FileOutputStream(file).use { fos ->
            if (doesFunctionHaveBody(dto.impl)) {
                fos.write(dto.impl.body.toByteArray())
            }
        }
    }

    override fun howManyPositions(): Int = functionDtos.size

    private fun doesFunctionHaveBody(impl: FunctionImplDto?): Boolean {
        return impl?.body != null
    }

    /**
     * Cancellation does nothing here, so the export runs through every function.
     */
    override fun setCancelled() {}

    override fun getFileName(): String? = null

    /**
     * Only a report with more than one function counts as multi-progress.
     */
    override fun isMultiProgress(): Boolean = functionDtos.size > 1

    private companion object {
        private const val FUNCTIONS = "functions"
        private const val XLSX = "xlsx"
        private val log = KotlinLogging.logger {}
    }

}
