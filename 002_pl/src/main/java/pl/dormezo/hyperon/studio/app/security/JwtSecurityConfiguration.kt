package pl.dormezo.hyperon.studio.app.security

import com.fasterxml.jackson.databind.ObjectMapper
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
import org.springframework.security.crypto.password.PasswordEncoder
import org.springframework.security.web.SecurityFilterChain
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter
import org.springframework.security.web.util.matcher.AntPathRequestMatcher
import pl.dormezo.hyperon.common.security.LoginAttemptHolder
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.logging.NonSecuredPaths
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenPort
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService

@Configuration
@Order(-2147483547)
@EnableConfigurationProperties(SecurityConfigurationProperties::class)
@JwtCondition
@Profile("prod", "test & secured")
class JwtSecurityConfiguration(
    private val getStudioUserDetailsPort: GetStudioUserDetailsPort,
    private val securityProperties: SecurityConfigurationProperties,
    private val accessTokenService: AccessTokenService,
    private val authorizationFacade: AuthorizationFacade,
    private val objectMapper: ObjectMapper,
    private val passwordEncoder: PasswordEncoder,
    private val createActiveResetPasswordTokenPort: CreateActiveResetPasswordTokenPort,
    private val localizedMessageFactory: LocalizedMessageFactory,
    private val authenticationConfiguration: AuthenticationConfiguration,
    private val authenticationManagerBuilder: AuthenticationManagerBuilder,
    private val loginAttemptHolder: LoginAttemptHolder,
    @Value("\${oblevik.studio.security.type}")
    private val securityType: String,
) {
    /**
     * Registers the user-details port and password encoder on the shared builder before reading
     * the manager from AuthenticationConfiguration, so that the manager checks credentials with
     * this lookup and encoder; the login filter built below also uses this manager.
     */
    @Bean
    fun authenticationManager(): AuthenticationManager {
        authenticationManagerBuilder
            .userDetailsService(getStudioUserDetailsPort)
            .passwordEncoder(passwordEncoder)
        return authenticationConfiguration.authenticationManager
    }

    @Bean
    fun filterChain(http: HttpSecurity): SecurityFilterChain {
        logger.info("Security configuration: JWT")

        // NonSecuredPaths.jwtPaths is passed both to the access-token filter and to permitAll, so
        // the same paths are exempt in both places; changing one use without the other would make
        // them disagree.
        val security =
            http.csrf { csrf ->
                csrf.disable()
            }.cors(Customizer.withDefaults())
                // make sure we use stateless session; session won't be used to store user's state.
                .sessionManagement { httpSecuritySessionManagementConfigurer ->
                    httpSecuritySessionManagementConfigurer.sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                }.addFilterBefore(
                    AccessTokenAuthenticationFilter(
                        securityProperties,
                        objectMapper,
                        NonSecuredPaths.jwtPaths.asList(),
                        authorizationFacade,
                        securityType,
                    ),
                    UsernamePasswordAuthenticationFilter::class.java,
                )
                .authorizeHttpRequests { matcherRegistry ->
                    matcherRegistry.antMatchers(*NonSecuredPaths.jwtPaths)
                        .permitAll()
                        .anyRequest().authenticated()
                }

        // Must run before security.build() below, since the optional login filter and entry point
        // cannot be added after the chain is built.
        jwtAuthenticationServer(security)

        return security.build()
    }

    private fun jwtAuthenticationServer(httpSecurity: HttpSecurity) {
        // When the flag is false, no login filter is added and the default exception handling is
        // kept, so this application issues no tokens itself.
        if (securityProperties.jwt.authenticationServer) {
            httpSecurity.addFilter(createUsernamePasswordFilter())
                    .exceptionHandling(this::exceptionHandler)
        }
    }

    /**
     * The entry point only sets status 401 and writes no body; the exception argument is ignored.
     */
    private fun exceptionHandler(handlingConfigurer: ExceptionHandlingConfigurer<HttpSecurity>) {
        handlingConfigurer.authenticationEntryPoint { request, response, e ->
            response.status = HttpStatus.UNAUTHORIZED.value()
        }
    }

    /**
     * Builds the filter that turns POST /login credentials into tokens: authentication goes
     * through authenticationManager(), the loginAttemptHolder is passed to the filter, and the
     * success and failure handlers write the response.
     */
    private fun createUsernamePasswordFilter(): UsernamePasswordAccessTokenProviderFilter {
        val filter = UsernamePasswordAccessTokenProviderFilter(authenticationManager(), objectMapper, loginAttemptHolder)
        // Only POST requests under /login/ trigger the filter; a GET to the same path passes
        // through untouched.
        filter.setRequiresAuthenticationRequestMatcher(AntPathRequestMatcher("/login/**", "POST"))
        filter.setAuthenticationSuccessHandler(
            JwtStudioAuthenticationSuccessHandler(
                accessTokenService,
                objectMapper,
                createActiveResetPasswordTokenPort,
                localizedMessageFactory
            )
        )
        filter.setAuthenticationFailureHandler(StudioAuthenticationFailureHandler())
        return filter
    }

    private companion object {
        private val logger = KotlinLogging.logger {}
    }
}
