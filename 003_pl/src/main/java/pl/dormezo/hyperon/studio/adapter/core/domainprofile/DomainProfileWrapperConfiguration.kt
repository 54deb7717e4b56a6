/*
 * Registers a DomainProfileServiceWrapper bean around the DomainProfileService that Spring injects
 * into this configuration's constructor.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainprofile

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainProfileService

/**
 * With proxyBeanMethods disabled, the bean method is not proxied, so calling it directly builds a
 * new wrapper.
 */
@Configuration(proxyBeanMethods = false)
open class DomainProfileWrapperConfiguration(
    private val domainProfileService: DomainProfileService
) {

    @Bean
    open fun domainProfileServiceWrapper(): DomainProfileServiceWrapper = DomainProfileServiceWrapper(domainProfileService)
}
