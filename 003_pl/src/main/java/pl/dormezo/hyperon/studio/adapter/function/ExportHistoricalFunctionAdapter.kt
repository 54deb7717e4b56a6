/*
 * Exports one historical function version, found by event id, to a timestamped ZIP in a new
 * temporary directory and returns its path. The DTO sits in a one-entry map keyed by that id and
 * is served through FunctionExportProvider. The Excel processor, given only that id, can therefore
 * look it up. The export extension then builds a ZIP MassExporter around the processor and writes
 * it out.
 */
package pl.dormezo.hyperon.studio.adapter.function

import java.nio.file.Path
import java.nio.file.Paths

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.function.out.port.ExportHistoricalFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExportHistoricalFunctionPort
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.mpp.exports.FunctionExporter
import pl.dormezo.mpp.exports.MassExporter
import pl.dormezo.mpp.exports.processor.ExcelFunctionToFileProcessor
import pl.dormezo.mpp.imports.FakeProgressListener
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.utils.BasicExporter

class ExportHistoricalFunctionAdapter(
    private val functionManagerWrapper: FunctionManagerWrapper
) : ExportHistoricalFunctionPort {

    override fun handle(event: ExportHistoricalFunctionEvent): Path {
        val functionDto = getHistoricalFunctionDtoOrThrow(event)
        val idToFunctionMap = mapOf(event.eventId to functionDto)

        val processor = ExcelFunctionToFileProcessor(listOf(event.eventId), FunctionExportProvider(idToFunctionMap))
        val fileName = getFileName()

        processor.export(fileName)

        return Paths.get(fileName)
    }

    /**
     * A null from getFunction becomes FunctionNotFoundStudioException carrying the function code,
     * not the event id.
     */
    private fun getHistoricalFunctionDtoOrThrow(event: ExportHistoricalFunctionEvent) =
        functionManagerWrapper.getFunction(event.eventId)
            ?: throw FunctionNotFoundStudioException(event.code)

    private fun getFileName() = TemporaryDirectoryService
        .createTemporaryWorkingDirectory()
        .resolve(FilenameAttachmentFormatter.withTimestamp("export-function", FileExtension.ZIP))
        .toString()

    /**
     * The apply blocks run in order, so the listener and processor are set before the write. The
     * write gets a null profile code, and handle ignores the returned exporter.
     */
    fun ExcelFunctionToFileProcessor.export(destination: String): MassExporter = MassExporter(BasicExporter.FileType.ZIP)
        .apply { progressListener = FakeProgressListener() }
        .apply { addExcelToZipProcessor(this@export) }
        .apply { export(destination, null) }

    private class FunctionExportProvider(val functions: Map<Int, FunctionDto>) : FunctionExporter {
        /**
         * getValue throws NoSuchElementException for an id missing from the map; the processor is
         * given only the id used as its key.
         */
        override fun getFunctionById(id: Int): FunctionDto = functions.getValue(id)
    }

}
