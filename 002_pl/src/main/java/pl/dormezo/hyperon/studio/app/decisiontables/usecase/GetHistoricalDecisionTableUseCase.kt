/*
 * Loads the stored content of a decision table as it was at one history entry. handle checks
 * access, reads the table's history by the query code, and picks the entry whose id equals the
 * query's eventId. It then asks GetHistoricalDecisionTablePort for the table saved under that
 * entry's elementId and maps it to GetHistoricalDecisionTableResult. Unlike the history use case,
 * no profile lookup or alias check is applied here.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetHistoricalDecisionTableQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetHistoricalDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

/**
 * Get historical decision table
 *
 * @param getDecisionTableHistoryPort port for retrieve decision table history
 * @param getHistoricalDecisionTablePort port for retrieve decision table data from specific history element
 */
class GetHistoricalDecisionTableUseCase(
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val getHistoricalDecisionTablePort: GetHistoricalDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetHistoricalDecisionTableQuery, GetHistoricalDecisionTableResult> {

    override fun handle(input: GetHistoricalDecisionTableQuery): GetHistoricalDecisionTableResult {
        authorizationFacade.checkGetHistoricalDecisionTableAccess()

        val event = getDecisionTableHistoryPort.handle(GetDecisionTableHistoryEvent(input.code))
            .findOrThrow(input.eventId, input.code)
        // The entry's elementId, not its history id, identifies the stored snapshot.
        return getHistoricalDecisionTablePort.handle(GetHistoricalDecisionTableEvent(event.elementId))
            .let { toResult(it) }
    }

    /**
     * Deleted entries count as not found. Example: with entry id 5 of any other operation and
     * entry id 6 DELETE, eventId 5 returns entry 5, while eventId 6 or 7 throws
     * DecisionTableNotFoundStudioException(eventId, code).
     */
    private fun List<DecisionTableHistoryElement>.findOrThrow(eventId: Int, code: String) =
        find { it.id == eventId && it.operation != Operation.DELETE }
            ?: throw DecisionTableNotFoundStudioException(eventId, code)

    /**
     * Positional arguments must match GetHistoricalDecisionTableResult's constructor order.
     * masterLevels is not passed, the literal false fills the slot after aliasNames without any
     * UserDefinedType check, and head is appended last.
     */
    private fun toResult(table: DecisionTable) = with(table) {
        GetHistoricalDecisionTableResult(
            code, name, description,
            matchRequired, distinct, inMemory, externalSource,
            lastUpdate, input, output,
            alias, masterName, aliasNames, false,
            region, tags, head
        )
    }
}
