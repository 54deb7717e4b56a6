/*
 * Renames a function within a profile. The event is validated first, then the existing function is
 * looked up by its old code and profile code, and that object is passed with the new code to the
 * manager wrapper, so the lookup and the rename only happen for events that pass validation.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionPort

internal class RenameFunctionAdapter(
    private val functionManagerWrapper: FunctionManagerWrapper,
    private val functionValidator: FunctionValidator,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
) : RenameFunctionPort {

    override fun handle(event: RenameFunctionEvent) {
        // This must run before the lookup, because if it throws, nothing is fetched or renamed.
        functionValidator.validate(event)
        val function = perspectiveProviderWrapper.getFunction(event.oldCode, event.profileCode)

        functionManagerWrapper.renameFunction(
            function = function,
            newCode = event.newCode,
            profileCode = event.profileCode,
        )
    }

}
