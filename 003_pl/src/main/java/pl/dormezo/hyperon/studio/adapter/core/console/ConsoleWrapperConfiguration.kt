/*
 * Registers a GroovyInvokerWrapper bean that passes script bodies on to the injected
 * GroovyTestInvoker.
 */
package pl.dormezo.hyperon.studio.adapter.core.console

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.function.groovy.GroovyTestInvoker

/**
 * No CGLIB proxy is needed here because this class has only one bean method, so no bean method
 * calls another.
 */
@Configuration(proxyBeanMethods = false)
class ConsoleWrapperConfiguration(
    private val groovyTestInvoker: GroovyTestInvoker
) {
    @Bean
    internal fun groovyInvokerWrapper(): GroovyInvokerWrapper {
        return GroovyInvokerWrapper(groovyTestInvoker)
    }
}
