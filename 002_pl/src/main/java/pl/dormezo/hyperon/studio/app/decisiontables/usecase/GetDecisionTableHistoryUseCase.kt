/*
 * Returns the change history of one decision table to a caller who has access. handle first checks
 * access, then resolves the table through GetDecisionTablePort using the query's code and profile,
 * and rejects alias tables. It then reads history entries keyed by the resolved table's code and
 * maps each one to a result DTO. Any failure after the access check is rethrown through
 * DecisionTableNotFoundStudioException.ofGetHistory, which receives the query code and the
 * original exception.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryResultOperation
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryResultStatus
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.exception.HistoryNotAvailableForAliasesStudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

/**
 * Get decision table history
 *
 * @param getDecisionTablePort port for retrieve decision table
 * @param getDecisionTableHistoryPort port for retrieve decision table history
 */
class GetDecisionTableHistoryUseCase(
    private val getDecisionTablePort: GetDecisionTablePort,
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDecisionTableHistoryQuery, List<GetDecisionTableHistoryResult>> {

    /**
     * The result keeps the order in which the history port returns entries, and an empty history
     * yields an empty list.
     */
    override fun handle(input: GetDecisionTableHistoryQuery): List<GetDecisionTableHistoryResult> {
        // This call sits outside runCatching, so an access failure propagates as thrown and is not
        // wrapped.
        authorizationFacade.checkGetDecisionTableHistoryAccess()

        return runCatching {
            val decisionTable = getDecisionTablePort.handle(GetDecisionTableEvent(input.code, input.profileCode))
            // The alias check throws inside runCatching, so an alias table is also reported
            // through ofGetHistory, with HistoryNotAvailableForAliasesStudioException as its
            // second argument.
            checkAlias(decisionTable)
            // History is looked up by the code on the returned table, not by the raw query code.
            getDecisionTableHistoryPort.handle(GetDecisionTableHistoryEvent(decisionTable.code)).map { toResult(it) }
        }.getOrElse { throw DecisionTableNotFoundStudioException.ofGetHistory(input.code, it) }
    }

    private fun checkAlias(decisionTable: DecisionTable) {
        if (decisionTable.alias) {
            throw HistoryNotAvailableForAliasesStudioException(decisionTable)
        }
    }

    /**
     * Status and operation are mapped between enums by constant name, so each domain constant
     * needs a result constant of the same name. A missing one makes valueOf throw
     * IllegalArgumentException, which runCatching also turns into ofGetHistory.
     */
    private fun toResult(history: DecisionTableHistoryElement): GetDecisionTableHistoryResult {
        return GetDecisionTableHistoryResult(
            id = history.id,
            author = history.author,
            status = GetDecisionTableHistoryResultStatus.valueOf(history.status.name),
            date = history.date,
            operation = GetDecisionTableHistoryResultOperation.valueOf(history.operation.name),
            digest = history.digest,
            regionAndVersionNumber = history.regionAndVersionNumber,
            elementId = history.elementId,
            actual = history.actual
        )
    }

}
