/*
 * Looks up one domain element by path and profile through the cache wrapper and returns it paired
 * with its parent id.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.domainconfiguration.mapper.DomainElementMapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.GetDomainConfigurationElement
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort

class GetDomainConfigurationElementAdapter(private val domainCacheServiceWrapper: DomainCacheServiceWrapper) :
    GetDomainConfigurationElementPort {
    override fun handle(event: GetDomainConfigurationElementEvent): GetDomainConfigurationElement {
        // The lookup may return null. In that case the parent id is null, and the null element is
        // still passed on to DomainElementMapper.map rather than rejected here.
        return domainCacheServiceWrapper.getDomainElement(event.path, event.profileCode).let {
            GetDomainConfigurationElement(
                it?.parentId,
                DomainElementMapper.map(it)
            )
        }
    }
}
