/*
 * Fetches history events for a query. handle first runs the history access check, then converts
 * the query into the port's event with toEvent. It returns the list the port gives back without
 * change or sorting.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionHistoryQuery
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

class GetFunctionHistoryUseCase(
    private val getFunctionHistoryPort: GetFunctionHistoryPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetFunctionHistoryQuery, List<StudioFunctionHistoryEvent>> {

    override fun handle(input: GetFunctionHistoryQuery): List<StudioFunctionHistoryEvent> {
        authorizationFacade.checkGetFunctionHistoryAccess()
        return input.toEvent()
            .let { getFunctionHistoryPort.handle(it) }
    }
}
