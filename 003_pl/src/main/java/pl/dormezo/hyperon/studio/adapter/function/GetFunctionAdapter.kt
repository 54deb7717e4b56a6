/*
 * Loads a function by code and profile through the perspective provider and converts it into the
 * studio's function model with FunctionFactory.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.domain.function.StudioFunction

class GetFunctionAdapter(
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper
) : GetFunctionPort {

    override fun handle(event: GetFunctionEvent): StudioFunction {
        // The event's profile code scopes the lookup alongside the function code.
        val function = perspectiveProviderWrapper.getFunction(event.code, event.profileCode)
        return FunctionFactory.create(function)
    }
}
