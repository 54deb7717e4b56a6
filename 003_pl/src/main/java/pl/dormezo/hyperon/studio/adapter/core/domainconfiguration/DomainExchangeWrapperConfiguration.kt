package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService

@Configuration
class DomainExchangeWrapperConfiguration(
        private val domainExpImpService: DomainExpImpService,
        private val domainReferenceService: DomainReferenceService
) {

    @Bean
    fun domainExportServiceWrapper() = DomainExportServiceWrapper(domainExpImpService)

    @Bean
    fun domainReferenceServiceWrapper() = DomainReferenceServiceWrapper(domainReferenceService)
}
