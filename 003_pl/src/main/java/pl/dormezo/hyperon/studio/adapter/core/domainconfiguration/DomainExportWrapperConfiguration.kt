/*
 * Registers a DomainExportServiceWrapper bean built around the core's DomainExpImpService, which
 * is injected through the constructor.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService

@Configuration
class DomainExportWrapperConfiguration(private val domainExpImpService: DomainExpImpService) {

    @Bean
    fun domainExportServiceWrapper() = DomainExportServiceWrapper(domainExpImpService)
}
