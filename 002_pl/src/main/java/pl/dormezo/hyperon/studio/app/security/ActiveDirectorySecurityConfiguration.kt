/*
 * Sets up Spring Security for Active Directory logins when the "prod" or "test & secured" profile
 * and the Active Directory condition are both active. Every request passes through a stateless
 * filter chain. An access-token filter runs ahead of UsernamePasswordAuthenticationFilter, paths
 * from NonSecuredPaths.activeDirectoryPaths are open, and every other request must be
 * authenticated. When the JWT authentication-server flag is on, a login filter is also added. It
 * checks POST credentials through an authentication manager backed by an LDAP Active Directory
 * provider, which turns directory entries into studio users through
 * ActiveDirectoryStudioUserDetailsMapper.
 */
package pl.dormezo.hyperon.studio.app.security

import com.fasterxml.jackson.databind.ObjectMapper
import mu.KLogger
import mu.KotlinLogging
import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import org.springframework.core.annotation.Order
import org.springframework.http.HttpStatus
import org.springframework.security.authentication.AuthenticationManager
import org.springframework.security.config.Customizer
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration
import org.springframework.security.config.annotation.web.builders.HttpSecurity
import org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer
import org.springframework.security.config.http.SessionCreationPolicy
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider
import org.springframework.security.web.SecurityFilterChain
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter
import org.springframework.security.web.util.matcher.AntPathRequestMatcher
import pl.dormezo.hyperon.common.security.LoginAttemptHolder
import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.common.security.activedirectory.ActiveDirectoryUserDetailsValidator
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.logging.NonSecuredPaths
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenPort
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService

/**
 * Active directory security config
 */
@Profile("prod", "test & secured")
@ActiveDirectoryCondition
@Configuration
@EnableConfigurationProperties(
    SecurityConfigurationProperties::class,
    ActiveDirectoryProperties::class
)
@Order(-2147483547)
class ActiveDirectorySecurityConfiguration(
    private val securityProperties: SecurityConfigurationProperties,
    private val accessTokenService: AccessTokenService,
    private val authorizationFacade: AuthorizationFacade,
    private val objectMapper: ObjectMapper,
    private val createActiveResetPasswordTokenPort: CreateActiveResetPasswordTokenPort,
    private val localizedMessageFactory: LocalizedMessageFactory,
    private val authenticationConfiguration: AuthenticationConfiguration,
    private val authenticationManagerBuilder: AuthenticationManagerBuilder,
    private val loginAttemptHolder: LoginAttemptHolder,
    @Value("\${oblevik.studio.security.type}")
    private val securityType: String,
    private val activeDirectoryProperties: ActiveDirectoryProperties,
    private val userManagementService: UserManagementService,
    private val systemRoleManagementService: SystemRoleManagementService,
    private val usersCacheManager: UsersCacheManager,
    private val activeDirectoryUserDetailsValidator: ActiveDirectoryUserDetailsValidator
) {

    private companion object {
        private val logger: KLogger = KotlinLogging.logger {}
    }

    @Bean
    fun authenticationManager(): AuthenticationManager {
        authenticationManagerBuilder.authenticationProvider(ldapAuthProvider())
        return authenticationConfiguration.authenticationManager
    }

    @Bean
    fun filterChain(http: HttpSecurity): SecurityFilterChain {
        // With STATELESS sessions no HTTP session holds the login, so each request has to carry
        // its own credentials. The access-token filter checks them before the username/password
        // stage is reached.
        logger.info("Security configuration: active-directory")
        val security: HttpSecurity = http
            .csrf { it.disable() }
            .cors(Customizer.withDefaults())
            .sessionManagement { it.sessionCreationPolicy(SessionCreationPolicy.STATELESS) }
            .addFilterBefore(
                AccessTokenAuthenticationFilter(
                    securityProperties,
                    objectMapper,
                    NonSecuredPaths.activeDirectoryPaths.asList(),
                    authorizationFacade,
                    securityType
                ),
                UsernamePasswordAuthenticationFilter::class.java
            )
            .authorizeHttpRequests {
                // The same path list is given to the token filter, so the paths it skips match the
                // paths that are permitted here without authentication.
                val activeDirectoryPaths = NonSecuredPaths.activeDirectoryPaths
                it
                    .antMatchers(*activeDirectoryPaths).permitAll()
                    .anyRequest().authenticated()
            }

        // Must run before build(), because filters and exception handling added to HttpSecurity
        // after the chain is built are not applied.
        jwtAuthenticationServer(security)
        return security.build()
    }

    private fun jwtAuthenticationServer(httpSecurity: HttpSecurity) {
        // If the flag is false, this chain has no login endpoint and uses the default
        // authentication entry point, so it only accepts tokens issued elsewhere.
        if (securityProperties.jwt.authenticationServer) {
            httpSecurity.addFilter(createUsernamePasswordFilter())
                .exceptionHandling { exceptionHandler(it) }
        }
    }

    private fun exceptionHandler(handlingConfigurer: ExceptionHandlingConfigurer<HttpSecurity>) {
        // Unauthenticated requests get only a 401 status with no body and no redirect to a login
        // page.
        handlingConfigurer.authenticationEntryPoint { _, response, _ ->
            response.status = HttpStatus.UNAUTHORIZED.value()
        }
    }

    /**
     * Builds the filter that exchanges a username and password for a token. Success goes to
     * JwtStudioAuthenticationSuccessHandler, which is given the token service and the
     * reset-password token port. Failure goes to StudioAuthenticationFailureHandler.
     */
    private fun createUsernamePasswordFilter(): UsernamePasswordAccessTokenProviderFilter {
        val usernamePasswordAccessTokenProviderFilter =
            UsernamePasswordAccessTokenProviderFilter(authenticationManager(), objectMapper, loginAttemptHolder)
        // Only POST requests under /login/ trigger an authentication attempt. A GET to /login/x,
        // for example, passes through the filter untouched.
        usernamePasswordAccessTokenProviderFilter.setRequiresAuthenticationRequestMatcher(
            AntPathRequestMatcher("/login/**", "POST")
        )
        usernamePasswordAccessTokenProviderFilter.setAuthenticationSuccessHandler(
            JwtStudioAuthenticationSuccessHandler(
                accessTokenService,
                objectMapper,
                createActiveResetPasswordTokenPort,
                localizedMessageFactory
            )
        )
        usernamePasswordAccessTokenProviderFilter.setAuthenticationFailureHandler(StudioAuthenticationFailureHandler())
        return usernamePasswordAccessTokenProviderFilter
    }

    /**
     * The provider connects using the configured domain, URL and root DN. Its details mapper
     * replaces the default mapping, so a successful bind produces a StudioUserDetails.
     */
    private fun ldapAuthProvider(): ActiveDirectoryLdapAuthenticationProvider {
        val provider: ActiveDirectoryLdapAuthenticationProvider =
            ActiveDirectoryLdapAuthenticationProvider(
                activeDirectoryProperties.domain,
                activeDirectoryProperties.url,
                activeDirectoryProperties.rootDn
            )
        provider.setUserDetailsContextMapper(
            ActiveDirectoryStudioUserDetailsMapper(
                userManagementService,
                systemRoleManagementService,
                usersCacheManager,
                activeDirectoryUserDetailsValidator,
            )
        )
        return provider
    }
}
