/*
 * Registers the AuthorizationService bean and builds it from the injected CheckRightPort and
 * SecurityProvider.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort

@Configuration
class AuthorizationServiceConfiguration(
    val checkRightPort: CheckRightPort,
    val securityProvider: SecurityProvider
) {

    @Bean
    internal fun authorizationService() =
        AuthorizationService(checkRightPort, securityProvider)
}
