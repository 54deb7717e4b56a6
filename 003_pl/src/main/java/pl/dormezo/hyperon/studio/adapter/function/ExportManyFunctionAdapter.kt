/*
 * Exports several functions, fetched by code through PerspectiveProviderWrapper, into one ZIP in a
 * new temporary directory and returns its path. handle picks the file name, loads and sorts the
 * DTOs, and builds an Excel processor from their ids backed by an id-keyed map. It then runs a ZIP
 * MassExporter with the event's profile code.
 */
package pl.dormezo.hyperon.studio.adapter.function

import java.nio.file.Path
import java.nio.file.Paths

import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.app.function.out.port.ExportManyFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExportManyFunctionPort
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.mpp.exports.FunctionExporter
import pl.dormezo.mpp.exports.MassExporter
import pl.dormezo.mpp.exports.processor.ExcelFunctionToFileProcessor
import pl.dormezo.mpp.imports.FakeProgressListener
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.utils.BasicExporter
import pl.dormezo.mpp.utils.FileName

class ExportManyFunctionAdapter(
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper
) : ExportManyFunctionPort {

    override fun handle(event: ExportManyFunctionEvent): Path {
        val fileName = getFileName()

        toFileProcessor(getFunctions(event.codes))
            .run { export(this, fileName, event.profileCode) }

        return Paths.get(fileName)
    }

    private fun getFileName(): String {
        return TemporaryDirectoryService
            .createTemporaryWorkingDirectory()
            .resolve("export-functions-" + FileName.systime() + ".zip")
            .toString()
    }

    /**
     * Sorting by code sets the id order given to the processor; for example, codes [b, a] give a's
     * id, then b's.
     */
    private fun getFunctions(codes: List<String>): List<FunctionDto> {
        return codes
            .map { perspectiveProviderWrapper.getFunction(it) }
            .sortedBy { it.code }
    }

    private fun toFileProcessor(functions: List<FunctionDto>) : ExcelFunctionToFileProcessor {
        val ids = functions.map { it.id }
        // associateBy keeps the last DTO for a repeated id while ids keeps every entry, so
        // duplicate codes give a repeated id that resolves to one DTO.
        val exporter = functions.associateBy { it.id }.let{ FunctionExportProvider(it) }
        return ExcelFunctionToFileProcessor(ids, exporter)
    }

    private fun export(processor: ExcelFunctionToFileProcessor, destination: String, profileCode: String?) =
        MassExporter(BasicExporter.FileType.ZIP)
            .apply { progressListener = FakeProgressListener() }
            .apply { addExcelToZipProcessor(processor) }
            .apply { export(destination, profileCode) }

    private class FunctionExportProvider(val functions: Map<Int, FunctionDto>) : FunctionExporter {
        /**
         * getValue would throw for an unknown id, but every id given to the processor comes from
         * the same list as the map keys.
         */
        override fun getFunctionById(paramId: Int): FunctionDto = functions.getValue(paramId)
    }

}
