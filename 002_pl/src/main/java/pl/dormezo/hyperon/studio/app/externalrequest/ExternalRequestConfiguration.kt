/*
 * Registers the external-request facade as a Spring bean, built as a default facade wrapping a new
 * invoker use case.
 */
package pl.dormezo.hyperon.studio.app.externalrequest

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.app.externalrequest.usecases.DefaultExternalRequestFacade
import pl.dormezo.hyperon.studio.app.externalrequest.usecases.ExternalRequestFacade
import pl.dormezo.hyperon.studio.app.externalrequest.usecases.RuntimeRestInvokerUseCase

/**
 * Bean methods are not proxied, so calling externalRequestFacade() directly would build another
 * facade.
 */
@Configuration(proxyBeanMethods = false)
class ExternalRequestConfiguration {
    @Bean
    internal fun externalRequestFacade(): ExternalRequestFacade = DefaultExternalRequestFacade(RuntimeRestInvokerUseCase())
}
