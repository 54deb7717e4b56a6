package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainCacheService
import pl.dormezo.mpp.mp.service.domain.DomainElementService
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService

@Configuration
class DomainConfigurationWrapperConfiguration(
        private val domainCacheService: DomainCacheService,
        private val domainElementService: DomainElementService,
        private val domainExpImpService: DomainExpImpService,
        private val domainReferenceService: DomainReferenceService
) {

    @Bean
    fun domainCacheServiceWrapper() = DomainCacheServiceWrapper(domainCacheService)

    @Bean
    fun domainElementServiceWrapper() = DomainElementServiceWrapper(domainElementService)

    @Bean
    fun domainExportServiceWrapper() = DomainExportServiceWrapper(domainExpImpService)

    @Bean
    fun domainReferenceServiceWrapper() = DomainReferenceServiceWrapper(domainReferenceService)
}
