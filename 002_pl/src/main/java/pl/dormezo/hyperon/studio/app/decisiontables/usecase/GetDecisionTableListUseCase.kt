/*
 * Serves a list of decision tables together with a total count for the same filters. handle checks
 * access, converts the query into a list event for GetDecisionTableListPort, then issues a
 * separate count request built from the query's filters and profile code. Both values are paired
 * in GetDecisionTablesResult.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableListQuery
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.GetDecisionTablesResult

/**
 * Get list of decision tables.
 *
 * @param getDecisionTableListPort port for retrieve decision tables.
 * @param countDecisionTablesPort port for retrieve total number of decision tables.
 */
class GetDecisionTableListUseCase(
    private val getDecisionTableListPort: GetDecisionTableListPort,
    private val countDecisionTablesPort: CountDecisionTablesPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDecisionTableListQuery, GetDecisionTablesResult> {
    override fun handle(input: GetDecisionTableListQuery): GetDecisionTablesResult {
        authorizationFacade.checkGetDecisionTablesAccess()

        // The total is requested after the list, in a second port call.
        return getDecisionTableListPort.handle(GetDecisionTableListEvent.from(input))
            .let { GetDecisionTablesResult(it, getTotal(input)) }
    }

    /**
     * The count event receives the filters and profile code and no other query fields, so the
     * total does not depend on anything else the list event carries.
     */
    private fun getTotal(input: GetDecisionTableListQuery) =
        CountDecisionTablesEvent(toCountFilters(input.filters), input.profileCode)
            .let { countDecisionTablesPort.handle(it) }

    /**
     * Only code, tags, regions, updateFrom and updateTo are copied. A filter that the list uses
     * but that is not added here would make the total disagree with the listed rows.
     */
    private fun toCountFilters(filters: GetDecisionTableListQuery.Filters) =
        CountDecisionTablesEvent.Filters(
            code = filters.code, tags = filters.tags, regions = filters.regions,
            updateFrom = filters.updateFrom, updateTo = filters.updateTo
        )
}
