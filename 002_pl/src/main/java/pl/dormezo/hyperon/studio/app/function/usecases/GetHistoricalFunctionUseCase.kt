/*
 * Returns a function as recorded by one entry of its history. handle checks access, loads all
 * history events for the function code, picks the event with the requested id unless it is a
 * delete, then loads the historical function by that event's functionId. The two port calls must
 * run in that order, since the second needs the functionId found by the first.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.function.dto.GetHistoricalFunctionQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetHistoricalFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

class GetHistoricalFunctionUseCase(
    private val getFunctionHistoryPort: GetFunctionHistoryPort,
    private val getHistoricalFunctionPort: GetHistoricalFunctionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetHistoricalFunctionQuery, GetHistoricalFunctionResult> {

    override fun handle(input: GetHistoricalFunctionQuery): GetHistoricalFunctionResult {
        authorizationFacade.checkGetHistoricalFunctionAccess()
        val event = GetFunctionHistoryEvent(input.code)
        // When no event matches, FunctionNotFoundStudioException is thrown and the second port is
        // never called.
        val history = getFunctionHistoryPort.handle(event).findOrThrow(
            input.eventId, input.code)
        return getHistoricalFunctionPort.handle(GetHistoricalFunctionEvent(history.functionId))
            .let {
                GetHistoricalFunctionResult.from(it)
            }
    }

    /**
     * firstOrNull returns the first match in list order, so if ids repeat, later events with the
     * same id are ignored. An empty history always ends in the exception.
     */
    private fun List<StudioFunctionHistoryEvent>.findOrThrow(
        eventId: Int,
        code: String
    ) = this.firstOrNull {
        // DELETE events are skipped, so asking for the id of a delete gives the same exception as
        // an unknown id.
        it.id == eventId && it.operation != Operation.DELETE
    } ?: throw FunctionNotFoundStudioException(eventId, code)

}
