/*
 * Registers a CoreExternalDataSourceProviderWrapper bean built around the injected
 * CoreExternalDataSourceProvider. Because proxyBeanMethods is disabled, calling the bean method
 * directly creates a new wrapper each time.
 */
package pl.dormezo.hyperon.studio.adapter.core.externalsource

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.external.CoreExternalDataSourceProvider

@Configuration(proxyBeanMethods = false)
open class ExternalSourceWrapperConfiguration(
    private val coreExternalDataSourceProvider: CoreExternalDataSourceProvider
) {
    @Bean
    open fun coreExternalDataSourceProviderWrapper() = CoreExternalDataSourceProviderWrapper(coreExternalDataSourceProvider)
}
