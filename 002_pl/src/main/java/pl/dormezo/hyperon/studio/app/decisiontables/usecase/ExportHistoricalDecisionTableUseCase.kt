/*
 * Exports a past version of a decision table. handle checks access, loads the table's history by
 * code, picks the entry whose id equals the command's eventId, and asks the export port for that
 * entry's element. The port's file name and bytes become the result. A missing or deleted entry
 * throws DecisionTableNotFoundStudioException before any export starts.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportHistoricalDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportHistoricalDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

/**
 * Use case class for exporting a historical version of a decision table to XLSX format.
 */
class ExportHistoricalDecisionTableUseCase(
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val exportHistoricalDecisionTablePort: ExportHistoricalDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportHistoricalDecisionTableCommand, ExportHistoricalDecisionTableResult> {
    
    override fun handle(input: ExportHistoricalDecisionTableCommand): ExportHistoricalDecisionTableResult {
        authorizationFacade.checkExportHistoricalDecisionTableAccess()
        // eventId selects a history entry, but the export event carries that entry's elementId
        // together with the code.
        return getDecisionTableHistoryPort
            .handle(GetDecisionTableHistoryEvent(input.code))
            .findOrThrow(input.eventId, input.code)
            .let { ExportHistoricalDecisionTableEvent(it.elementId, input.code) }
            .let { exportHistoricalDecisionTablePort.handle(it) }
            .let { ExportHistoricalDecisionTableResult(it.fileName, it.bytes) }
    }
    
    /**
     * Returns the first entry with a matching id whose operation is not DELETE. For eventId 7, an
     * entry with id 7 and operation DELETE is skipped, so unless another entry has id 7 the
     * exception is thrown.
     */
    private fun List<DecisionTableHistoryElement>.findOrThrow(
        eventId: Int,
        code: String
    ): DecisionTableHistoryElement =
        find { it.id == eventId && it.operation != Operation.DELETE }
            ?: throw DecisionTableNotFoundStudioException(eventId, code)
}
