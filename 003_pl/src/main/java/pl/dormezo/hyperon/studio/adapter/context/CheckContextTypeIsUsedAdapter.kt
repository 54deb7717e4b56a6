/*
 * Answers the port's question of whether a context type is in use by passing the event id straight
 * to the wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.context

import pl.dormezo.hyperon.studio.adapter.core.context.ContextTypesDefinitionServiceWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.CheckContextTypeIsUsedEvent
import pl.dormezo.hyperon.studio.app.context.out.port.CheckContextTypeIsUsedPort

class CheckContextTypeIsUsedAdapter(
    private val contextTypesDefinitionServiceWrapper: ContextTypesDefinitionServiceWrapper
) : CheckContextTypeIsUsedPort {

    override fun handle(event: CheckContextTypeIsUsedEvent): Boolean {
        // The answer comes only from checkTypeIsUsedAsAttribute, so no other kind of use is
        // checked here.
        return contextTypesDefinitionServiceWrapper.checkTypeIsUsedAsAttribute(event.id)
    }

}
