/*
 * Deletes each code in the event one by one through FunctionManagerWrapper, all under the same
 * profile code.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.app.function.out.port.DeleteFunctionsEvent
import pl.dormezo.hyperon.studio.app.function.out.port.DeleteFunctionsPort

class DeleteFunctionsAdapter(
    private val functionManagerWrapper: FunctionManagerWrapper
) : DeleteFunctionsPort {

    override fun handle(event: DeleteFunctionsEvent) {
        // If one deletion throws, later codes are skipped and earlier deletions stay in effect.
        event.codes.forEach { code ->
            functionManagerWrapper.deleteFunction(code, event.profileCode)
        }
    }

}
