/*
 * Returns the details of one decision table after an access check. The query becomes a
 * GetDecisionTableEvent, GetDecisionTablePort loads the domain table, and toResult flattens it
 * into GetDecisionTableResult.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType

/**
 * Get decision table details.
 *
 * @param getDecisionTablePort port for retrieve decision table.
 */
class GetDecisionTableUseCase(
    private val getDecisionTablePort: GetDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDecisionTableQuery, GetDecisionTableResult> {

    override fun handle(input: GetDecisionTableQuery): GetDecisionTableResult {
        authorizationFacade.checkGetDecisionTableAccess()
        return getDecisionTablePort.handle(GetDecisionTableEvent.from(input))
            .let { toResult(it) }
    }

    /**
     * Arguments are positional, so their order must follow GetDecisionTableResult's constructor.
     * userDefinedType is named, yet it must stay in its position because the positional region and
     * tags follow it.
     */
    private fun toResult(table: DecisionTable) = with(table) {
        // userDefinedType is true only when the loaded table object implements UserDefinedType. It
        // is derived from the object's type rather than read from a property.
        GetDecisionTableResult(
            code, name, description,
            matchRequired, distinct, inMemory, externalSource,
            lastUpdate, input, output, alias,
            masterName, masterLevels, aliasNames,
            userDefinedType = this is UserDefinedType,
            region, tags
        )
    }
}
