/*
 * Registers one SecurityProvider as a Spring bean so other components can have it injected.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
open class SecurityProviderConfiguration {

    @Bean
    internal fun securityProvider() = SecurityProvider()
}
