/*
 * Returns the context types of a profile, loading them through the type DAO wrapper and converting
 * each one to a domain ContextType.
 */
package pl.dormezo.hyperon.studio.adapter.context

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypeDaoWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypePathsEvent
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypePathsPort
import pl.dormezo.hyperon.studio.domain.context.ContextType

open class GetContextTypePathsAdapter(
        private val sandboxTypeDaoWrapper: SandboxTypeDaoWrapper
) : GetContextTypePathsPort {

    /**
     * Runs in a read-only transaction; the list keeps the wrapper's order and is empty when the
     * profile has no types.
     */
    @Transactional(readOnly = true)
    override fun handle(event: GetContextTypePathsEvent): List<ContextType> {
        return sandboxTypeDaoWrapper.findTypesByProfileCode(event.profileCode).map {
            ContextTypeConverter.convertToDomainType(it)
        }
    }
}
