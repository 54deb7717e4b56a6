/*
 * Exports the current matrix of a decision table as CSV bytes. After the access check it loads the
 * table by its code and profile code from the command, builds a search event from the table's id
 * and code, and writes the rows found under a header of level codes. The CSV layout repeats the
 * historical export's, so changing one without the other makes the two exports differ.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

internal class ExportMatrixUseCase(
    private val searchMatrixPort: SearchMatrixPort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportMatrixCommand, ExportMatrixResult> {

    override fun handle(input: ExportMatrixCommand): ExportMatrixResult {
        authorizationFacade.checkExportMatrixAccess()

        // The lookup uses the table code plus the profile code, whereas the historical export
        // resolves its table through a history event id.
        val decisionTable = getDecisionTablePort.handle(GetDecisionTableEvent(input.decisionTableCode, input.profileCode))

        val matrixEntries = searchMatrixPort.handle(decisionTable.toEvent())
        // The header follows the order of levels(); for example, levels a and b with delimiter ","
        // give the first line "a,b".
        return ExportMatrixResult(matrixEntries.toCsv(decisionTable.levels().map { it.code }, input.delimiter))
    }

    /**
     * Throws IllegalArgumentException if the loaded table has a null id.
     */
    private fun DecisionTable.toEvent() = SearchMatrixEvent(
        decisionTableId = requireNotNull(id),
        decisionTableCode = code,
    )

    /**
     * Same layout as the historical export, the one the CSV import reads: a header row of the level
     * codes, then the rows; UTF-8, "\n" between rows with none at the end, null values written as
     * empty.
     */
    private fun List<SearchMatrixResult.SearchMatrixEntryResult>.toCsv(header: List<String>, delimiter: String): ByteArray {
        return (listOf(header) + map { it.values }).joinToString(separator = "\n") { values ->
            values.joinToString(separator = delimiter) { it ?: "" }
        }
            .toByteArray()
            .inputStream()
            .readBytes()
    }
}
