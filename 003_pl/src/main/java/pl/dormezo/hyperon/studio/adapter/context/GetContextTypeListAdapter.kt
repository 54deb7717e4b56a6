/*
 * Answers a read-only request for the context types stored under a profile code, mapping each
 * persisted type through the converter into a domain ContextType.
 */
package pl.dormezo.hyperon.studio.adapter.context

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypeDaoWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListEvent
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.domain.context.ContextType

open class GetContextTypeListAdapter(
        private val sandboxTypeDaoWrapper: SandboxTypeDaoWrapper
) : GetContextTypeListPort {

    /**
     * Runs in a read-only transaction; the list keeps the wrapper's order and is empty when the
     * profile has no types.
     */
    @Transactional(readOnly = true)
    override fun handle(event: GetContextTypeListEvent): List<ContextType> {
        return sandboxTypeDaoWrapper.findTypesByProfileCode(event.profileCode).map {
            ContextTypeConverter.convertToDomainType(it)
        }
    }
}
