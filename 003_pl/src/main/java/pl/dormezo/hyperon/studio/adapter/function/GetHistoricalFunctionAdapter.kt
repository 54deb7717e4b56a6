/*
 * Loads a past version of a function by its numeric id and converts it to the studio model,
 * throwing HistoricalFunctionNotFoundException when the manager returns null.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionPort
import pl.dormezo.hyperon.studio.domain.function.StudioFunction
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto

class GetHistoricalFunctionAdapter(
    private val functionManagerWrapper: FunctionManagerWrapper,
) : GetHistoricalFunctionPort {

    override fun handle(event: GetHistoricalFunctionEvent): StudioFunction {
        val historicalFunction = findHistoricalFunctionOrThrow(event.id)
        return FunctionFactory.create(historicalFunction)
    }

    private fun findHistoricalFunctionOrThrow(id: Int): FunctionDto {
        // A null result turns into the exception, so FunctionFactory is only ever given a present
        // record.
        return functionManagerWrapper.getFunction(id) ?: throw HistoricalFunctionNotFoundException(id)
    }
}
