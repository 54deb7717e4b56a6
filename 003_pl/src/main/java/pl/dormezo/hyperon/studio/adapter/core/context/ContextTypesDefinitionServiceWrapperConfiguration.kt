/*
 * Registers a ContextTypesDefinitionServiceWrapper bean built from the injected
 * ContextTypesDefinitionService.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.sxtd.ContextTypesDefinitionService

@Configuration(proxyBeanMethods = false)
class ContextTypesDefinitionServiceWrapperConfiguration(
    val contextTypesDefinitionService: ContextTypesDefinitionService
) {

    /**
     * The service is a non-nullable constructor parameter, so Spring has to supply it before this
     * method runs, and no null check is needed here.
     */
    @Bean
    internal fun contextTypesDefinitionServiceWrapper(): ContextTypesDefinitionServiceWrapper =
        ContextTypesDefinitionServiceWrapper(contextTypesDefinitionService)
}
