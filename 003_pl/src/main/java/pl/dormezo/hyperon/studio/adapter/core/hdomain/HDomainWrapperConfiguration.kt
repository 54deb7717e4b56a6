/*
 * Exposes the core's domain type service and domain export/import service to the studio as Spring
 * beans, each wrapped in its adapter class.
 */
package pl.dormezo.hyperon.studio.adapter.core.hdomain

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService
import pl.dormezo.mpp.mp.service.domain.DomainTypeService

@Configuration
class HDomainWrapperConfiguration(
        private val domainTypeService: DomainTypeService,
        private val domainExpImpService: DomainExpImpService
) {

    /**
     * Each wrapper holds the core service injected into this configuration.
     */
    @Bean
    fun domainTypeServiceWrapper() = DomainTypeServiceWrapper(domainTypeService)

    @Bean
    fun domainExportImportServiceWrapper() = DomainExportImportServiceWrapper(domainExpImpService)
}
