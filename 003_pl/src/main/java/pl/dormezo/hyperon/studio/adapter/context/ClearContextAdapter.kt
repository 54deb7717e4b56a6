/*
 * Clears a profile's context by passing the event's profile code to the wrapper's
 * deleteAllExceptRoot, which keeps the root; the class is open, so it can be subclassed.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.studio.adapter.core.context.ContextTypesDefinitionServiceWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.ClearContextEvent
import pl.dormezo.hyperon.studio.app.context.out.port.ClearContextPort

open class ClearContextAdapter(
    private val contextTypesDefinitionServiceWrapper: ContextTypesDefinitionServiceWrapper,
) : ClearContextPort {

    override fun handle(event: ClearContextEvent) {
        contextTypesDefinitionServiceWrapper.deleteAllExceptRoot(event.profileCode)
    }

}
