/*
 * Registers a DomainReferenceServiceWrapper bean built around the core's DomainReferenceService,
 * which is injected through the constructor.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService

@Configuration
class DomainReferenceWrapperConfiguration(private val domainReferenceService: DomainReferenceService) {

    @Bean
    fun domainReferenceServiceWrapper() = DomainReferenceServiceWrapper(domainReferenceService)
}
