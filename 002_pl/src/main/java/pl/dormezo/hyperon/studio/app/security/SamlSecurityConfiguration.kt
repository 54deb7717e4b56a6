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
import org.springframework.security.authentication.ProviderManager
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration
import org.springframework.security.config.annotation.web.builders.HttpSecurity
import org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer
import org.springframework.security.config.http.SessionCreationPolicy
import org.springframework.security.crypto.password.PasswordEncoder
import org.springframework.security.saml2.provider.service.metadata.OpenSamlMetadataResolver
import org.springframework.security.saml2.provider.service.servlet.filter.Saml2WebSsoAuthenticationFilter
import org.springframework.security.saml2.provider.service.web.RelyingPartyRegistrationResolver
import org.springframework.security.saml2.provider.service.web.Saml2MetadataFilter
import org.springframework.security.saml2.provider.service.web.authentication.Saml2AuthenticationRequestResolver
import org.springframework.security.web.SecurityFilterChain
import org.springframework.security.web.authentication.logout.LogoutFilter
import org.springframework.security.web.util.matcher.AntPathRequestMatcher
import org.springframework.web.filter.CorsFilter
import pl.dormezo.hyperon.common.security.LoginAttemptHolder
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.logging.NonSecuredPaths
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.CreateActiveResetPasswordTokenPort
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService

@Profile("prod", "test & secured")
@EnableConfigurationProperties(value = [SecurityConfigurationProperties::class, SamlProperties::class])
@Order(-2147483547)
@Configuration
@SamlCondition
class SamlSecurityConfiguration(
    private val securityProperties: SecurityConfigurationProperties,
    private val authorizationFacade: AuthorizationFacade,
    private val objectMapper: ObjectMapper,
    private val accessTokenService: AccessTokenService,
    private val samlProperties: SamlProperties,
    private val providerManager: ProviderManager,
    private val relyingPartyRegistrationResolver: RelyingPartyRegistrationResolver,
    private val authenticationRequestResolver: Saml2AuthenticationRequestResolver,
    private val loginAttemptHolder: LoginAttemptHolder,
    private val createActiveResetPasswordTokenPort: CreateActiveResetPasswordTokenPort,
    private val localizedMessageFactory: LocalizedMessageFactory,
    private val passwordEncoder: PasswordEncoder,
    private val getStudioUserDetailsPort: GetStudioUserDetailsPort,
    private val authenticationConfiguration: AuthenticationConfiguration,
    private val authenticationManagerBuilder: AuthenticationManagerBuilder,
    @Value("\${oblevik.studio.security.type}")
    private val securityType: String
) {

    companion object {
        private val logger = KotlinLogging.logger {}
    }

    @Bean
    fun authenticationManager(): AuthenticationManager {
        // The builder is set up before the manager is read because AuthenticationConfiguration
        // caches the manager after its first build, so registrations made after the first read
        // would not reach it.
        authenticationManagerBuilder
            .userDetailsService(getStudioUserDetailsPort)
            .passwordEncoder(passwordEncoder)
        return authenticationConfiguration.authenticationManager
    }

    @Bean
    fun filterChain(http: HttpSecurity): SecurityFilterChain {
        logger.info("Security configuration: SAML")
        // CSRF is disabled and no HTTP session is created, so each request must carry its own
        // credentials for the access-token filter that is added after CorsFilter.
        http.csrf { it.disable() }
            .sessionManagement { it.sessionCreationPolicy(SessionCreationPolicy.STATELESS) }
            .authorizeHttpRequests {
                // Paths in NonSecuredPaths.samlPaths are open, and every other request needs an
                // authenticated principal. The access-token filter receives the same list, so both
                // use one set of open paths.
                it.antMatchers(*NonSecuredPaths.samlPaths)
                    .permitAll()
                    .anyRequest()
                    .authenticated()
            }
            .addFilterAfter(accessTokenAuthenticationFilter(), CorsFilter::class.java)
            .logout {
                // After a local logout the browser is redirected to tokenDestinationUrl joined
                // with /logout/token by plain string concatenation, so a trailing slash in the
                // property would produce a double slash.
                it.logoutSuccessHandler { _, res, _ ->
                    logger.debug { "Processed successful logout response. Redirecting to logout callback address." }
                    res.sendRedirect(samlProperties.tokenDestinationUrl + "/logout/token")
                }
            }
            .saml2Login {
                // Assertions that the identity provider posts to this endpoint are authenticated
                // by the injected ProviderManager, not by the user-details manager defined above.
                it.loginProcessingUrl(samlProperties.assertionConsumerServiceEndpoint)
                it.authenticationManager(providerManager)
                // On success, the handler writes an HTML page that forwards the refresh token to
                // the token destination.
                it.successHandler(SamlStudioAuthenticationSuccessHandler(accessTokenService, samlProperties))
                it.failureHandler(StudioAuthenticationFailureHandler())
                it.authenticationRequestResolver(authenticationRequestResolver)
            }
            .saml2Logout {
                // Incoming logout requests and logout responses are both handled at the same
                // single-logout endpoint.
                it.logoutRequest { request -> request.logoutUrl(samlProperties.singleLogoutServiceEndpoint) }
                it.logoutResponse { response -> response.logoutUrl(samlProperties.singleLogoutServiceEndpoint) }
            }
            .addFilterBefore(metadataFilter(), Saml2WebSsoAuthenticationFilter::class.java)
            .addFilterBefore(SamlRedirectResponseFilter(), LogoutFilter::class.java)
            .addFilter(createUsernamePasswordFilter())
            .exceptionHandling(this::exceptionHandler)

        return http.build()
    }

    /**
     * Serves this application's service-provider metadata, which OpenSAML renders from the
     * registration the resolver picks for the request, and only for GET requests on
     * spMetadataEndpoint.
     */
    private fun metadataFilter(): Saml2MetadataFilter {
        return Saml2MetadataFilter(relyingPartyRegistrationResolver, OpenSamlMetadataResolver()).apply {
            setRequestMatcher(AntPathRequestMatcher(samlProperties.spMetadataEndpoint, "GET"))
        }
    }

    /**
     * A new instance is created on each call. It receives the same open-path list used in
     * authorizeHttpRequests, together with the configured security type.
     */
    private fun accessTokenAuthenticationFilter() = AccessTokenAuthenticationFilter(
        securityProperties,
        objectMapper,
        NonSecuredPaths.samlPaths.asList(),
        authorizationFacade,
        securityType
    )

    private fun createUsernamePasswordFilter() = UsernamePasswordAccessTokenProviderFilter(
        authenticationManager(),
        objectMapper,
        loginAttemptHolder
    ).apply {
        // Only POST requests under /login/ trigger username/password authentication. Success
        // issues tokens through the JWT handler, and failure uses the same handler type as SAML
        // login.
        setRequiresAuthenticationRequestMatcher(AntPathRequestMatcher("/login/**", "POST"))
        setAuthenticationSuccessHandler(
            JwtStudioAuthenticationSuccessHandler(
                accessTokenService,
                objectMapper,
                createActiveResetPasswordTokenPort,
                localizedMessageFactory
            )
        )
        setAuthenticationFailureHandler(StudioAuthenticationFailureHandler())
    }

    /**
     * Unauthenticated access to a protected path gets a bare 401 status, with no body and no
     * redirect to the identity provider.
     */
    private fun exceptionHandler(handlingConfigurer: ExceptionHandlingConfigurer<HttpSecurity>) {
        handlingConfigurer.authenticationEntryPoint { _, response, _ ->
            response.status = HttpStatus.UNAUTHORIZED.value()
        }
    }

}
