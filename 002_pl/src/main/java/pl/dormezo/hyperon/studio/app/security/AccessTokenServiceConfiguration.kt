/*
 * Under the prod profile or the test-and-secured profile expression, this enables binding of
 * SecurityConfigurationProperties and registers an AccessTokenService built from its jwt settings
 * and the RefreshTokenRepository bean.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.auth.jwt.RefreshTokenRepository

@Configuration
@Profile("prod", "test && secured")
@EnableConfigurationProperties(SecurityConfigurationProperties::class)
open class AccessTokenServiceConfiguration(
        private val securityConfigurationProperties: SecurityConfigurationProperties,
        private val refreshTokenRepository: RefreshTokenRepository
) {

    /**
     * The service receives only the jwt section of the properties, not the whole object.
     */
    @Bean
    open fun accessTokenService() = AccessTokenService(securityConfigurationProperties.jwt, refreshTokenRepository)

}
