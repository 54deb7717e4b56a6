/*
 * Registers a DefaultSecurityFacade bean whose single use case, GetAccessInfoUseCase, is wired
 * with the injected AuthorizationFacade and SecurityProvider.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.app.security.usecase.DefaultSecurityFacade
import pl.dormezo.hyperon.studio.app.security.usecase.GetAccessInfoUseCase

@Configuration
open class SecurityAppConfiguration constructor(
    private val authorizationFacade: AuthorizationFacade,
    private val securityProvider: SecurityProvider
) {

    @Bean
    internal open fun securityFacade(): DefaultSecurityFacade {
        // A new GetAccessInfoUseCase is built inside the facade and is not exposed as its own
        // bean.
        return DefaultSecurityFacade(
            GetAccessInfoUseCase(
                authorizationFacade = authorizationFacade,
                securityProvider = securityProvider
            )
        )
    }
}
