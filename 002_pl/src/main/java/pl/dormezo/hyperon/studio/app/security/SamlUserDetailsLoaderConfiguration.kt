/*
 * Under SamlCondition, registers a SamlUserDetailsLoader bean that reads users through the
 * injected UsersCacheManager.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager

@Configuration
@SamlCondition
open class SamlUserDetailsLoaderConfiguration(
    private val usersCacheManager: UsersCacheManager
) {

    @Bean
    internal open fun samlUserDetailsLoader(): SamlUserDetailsLoader {
        return SamlUserDetailsLoader(usersCacheManager)
    }
}
