/*
 * Registers the domain cache wrapper and the domain element wrapper as beans. Each is built around
 * the core service injected through this configuration's constructor, and the two bean methods do
 * not call each other.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainCacheService
import pl.dormezo.mpp.mp.service.domain.DomainElementService

@Configuration
class DomainConfigurationWrapperConfiguration(
        private val domainCacheService: DomainCacheService,
        private val domainElementService: DomainElementService
) {

    @Bean
    fun domainCacheServiceWrapper() = DomainCacheServiceWrapper(domainCacheService)

    @Bean
    fun domainElementServiceWrapper() = DomainElementServiceWrapper(domainElementService)
}
