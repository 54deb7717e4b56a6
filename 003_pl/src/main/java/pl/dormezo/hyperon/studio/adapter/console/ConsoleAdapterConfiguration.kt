/*
 * Exposes the console's RunGroovyPort bean, built on a GroovyInvokerWrapper that Spring may leave
 * null.
 */
package pl.dormezo.hyperon.studio.adapter.console

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.console.GroovyInvokerWrapper
import pl.dormezo.hyperon.studio.app.console.out.port.RunGroovyPort

@Configuration(proxyBeanMethods = false)
class ConsoleAdapterConfiguration(
    private val groovyInvokerWrapper: GroovyInvokerWrapper? = null,
) {

    @Bean
    internal fun runGroovyPort(): RunGroovyPort {
        // A missing wrapper throws IllegalArgumentException when this bean is created, and the
        // check also smart-casts it to non-null for the next line.
        requireNotNull(groovyInvokerWrapper)
        return RunGroovyAdapter(groovyInvokerWrapper)
    }
}
