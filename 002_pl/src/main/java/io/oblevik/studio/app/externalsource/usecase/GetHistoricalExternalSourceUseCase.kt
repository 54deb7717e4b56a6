/*
 * Returns the external source configuration of a decision table as it stood at a chosen history
 * event. The access check for the table code comes first. The table's history is then loaded and
 * searched for a non-deleted entry with the requested event id. That entry's element id is passed
 * to the external-source port, and the returned ExternalSource is mapped to the result DTO.
 */
package io.oblevik.studio.app.externalsource.usecase

import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceQuery
import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceResult
import io.oblevik.studio.app.externalsource.out.port.GetHistoricalExternalSourceEvent
import io.oblevik.studio.app.externalsource.out.port.GetHistoricalExternalSourcePort
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableNotFoundStudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

/**
 * Uses two ports: the history port resolves an event id to an element id, and the external-source
 * port loads data by that element id.
 */
class GetHistoricalExternalSourceUseCase(
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val getHistoricalExternalSourcePort: GetHistoricalExternalSourcePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetHistoricalExternalSourceQuery, GetHistoricalExternalSourceResult> {

    override fun handle(input: GetHistoricalExternalSourceQuery): GetHistoricalExternalSourceResult {
        // Runs before any history or source lookup for this code.
        authorizationFacade.checkGetHistoricalExternalSourceAccess(code = input.code)
        // For example, an eventId of 7 that matches only a DELETE entry, or no entry at all,
        // throws DecisionTableNotFoundStudioException. The return sits inside the nested let, so
        // the method exits there.
        getDecisionTableHistoryPort
            .handle(GetDecisionTableHistoryEvent(code = input.code))
            .findOrThrow(input.eventId, input.code)
            .let { element ->
                getHistoricalExternalSourcePort.handle(GetHistoricalExternalSourceEvent(elementId = element.elementId))
                    .let { result ->
                        return GetHistoricalExternalSourceResult.from(result)
                    }
            }
    }

    // Picks the history entry with the given event id, skipping deletions
    private fun List<DecisionTableHistoryElement>.findOrThrow(eventId: Int, code: String): DecisionTableHistoryElement =
        find { it.id == eventId && it.operation != Operation.DELETE }
            ?: throw DecisionTableNotFoundStudioException(eventId, code)
}
