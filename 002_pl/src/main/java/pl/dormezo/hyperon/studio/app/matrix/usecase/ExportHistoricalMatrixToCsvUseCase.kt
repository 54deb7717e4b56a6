/*
 * Exports a past state of a decision table's matrix as CSV bytes. After the access check it loads
 * the table's history by code, picks the entry matching the requested event id that is not a
 * delete, and takes that entry's element id. That id loads the historical table, whose id and code
 * form the search event. The rows found are written under a header of the table's level codes,
 * joined with the command's delimiter.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.matrix.MatrixNotFoundException
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportHistoricalMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportHistoricalMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

/**
 * Holds only its four collaborators and keeps no state between calls.
 */
internal class ExportHistoricalMatrixToCsvUseCase(
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val getHistoricalDecisionTablePort: GetHistoricalDecisionTablePort,
    private val searchMatrixPort: SearchMatrixPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportHistoricalMatrixCommand, ExportHistoricalMatrixResult> {

    /**
     * The access check runs before any port is called.
     */
    override fun handle(input: ExportHistoricalMatrixCommand): ExportHistoricalMatrixResult {
        authorizationFacade.checkExportHistoricalMatrixAccess()

        // The element id, not the command's event id, selects the table to load; for example,
        // history entry 7 may carry element id 42, and table 42 is the one exported.
        val id = getDecisionTableHistoryPort.handle(GetDecisionTableHistoryEvent(input.code))
            .findOrThrow(input.eventId, input.code)
            .elementId

        val decisionTable = id.let(::getDecisionTable)
        val matrixEntries = searchMatrixPort.handle(decisionTable.toEvent())
        return ExportHistoricalMatrixResult(matrixEntries.toCsv(decisionTable.levels().map { it.code }, input.delimiter))
    }

    private fun getDecisionTable(id: Int) = getHistoricalDecisionTablePort
        .handle(GetHistoricalDecisionTableEvent(id))

    /**
     * Only the first matching entry counts. An entry with the right id but operation DELETE is
     * treated as no match, so it throws MatrixNotFoundException with the event id and code, as an
     * empty history list does too.
     */
    private fun List<DecisionTableHistoryElement>.findOrThrow(eventId: Int, code: String) =
        firstOrNull { elem -> elem.id == eventId && (elem.operation != Operation.DELETE) }
            ?: throw MatrixNotFoundException(eventId, code)

    /**
     * requireNotNull throws IllegalArgumentException when the loaded table has no id, so no search
     * is sent without one.
     */
    private fun DecisionTable.toEvent() = SearchMatrixEvent(
        decisionTableId = requireNotNull(id),
        decisionTableCode = code,
    )

    /**
     * A header row of the level codes, which the CSV import reads, then the rows. Values joined by
     * delimiter, rows by "\n", UTF-8, no trailing newline; null becomes empty. E.g. ["a", null, "c"]
     * with ";" gives "a;;c". An empty list yields the header row alone.
     */
    private fun List<SearchMatrixResult.SearchMatrixEntryResult>.toCsv(header: List<String>, delimiter: String): ByteArray {
        // The header is prepended as the first row. Each row is joined on its own, so rows are
        // neither padded nor checked against the header length.
        return (listOf(header) + map { it.values }).joinToString(separator = "\n") { values ->
            values.joinToString(separator = delimiter) { it ?: "" }
        }
            .toByteArray()
            .inputStream()
            .readBytes()
    }
}
