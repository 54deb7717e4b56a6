/*
 * Exports a set of decision tables into a new temporary directory. Each requested table is loaded,
 * and the master of any slave table is added. Every table is exported to xlsx bytes and written
 * into the directory, and the directory is returned.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListPort
import pl.dormezo.hyperon.studio.common.util.TemporaryDirectoryService
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableXlsx
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import java.nio.file.Path

class ExportDecisionTableListAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val excelParameterExporterAdapter: ExcelParameterExporterAdapter
) : ExportDecisionTableListPort {

    override fun handle(event: ExportDecisionTableListEvent): ExportDecisionTableListResult {
        val directory = TemporaryDirectoryService.createTemporaryWorkingDirectory()
        val xlsxList = getDecisionTablesToExport(event.codes, event.profileCode)
            .map { excelParameterExporterAdapter.export(it) }
        xlsxList.forEach { writeToFile(directory, it) }

        return ExportDecisionTableListResult(directory)
    }

    /**
     * For example, if the codes are {A} and A is a slave of M, then both A and M are exported.
     */
    private fun getDecisionTablesToExport (codes: Set<String>, profileCode: String?): Set<ParameterDto> {
        val parameters = codes.map { parameterManagerWrapper.get(it, profileCode) }.toSet()

        val masterParameters = parameters
            .filter { it.isSlave }
            .map { parameterManagerWrapper.get(requireNotNull(it.masterName), profileCode) }
            .toSet()

        // The result is a set union, so a master that was also requested is kept only once, as
        // decided by ParameterDto equality.
        return parameters.plus(masterParameters)
    }

    /**
     * A file is written under its generated name, so two tables that get the same name overwrite
     * each other.
     */
    private fun writeToFile(directory: Path, decisionTableXlsx: DecisionTableXlsx) {
        val file = directory.resolve(decisionTableXlsx.fileName).toFile()
        file.writeBytes(decisionTableXlsx.bytes)
    }

}
