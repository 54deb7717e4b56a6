/*
 * Builds the Spring Security filter chain used when CAS security is active under the prod profile
 * or the test and secured profiles. Requests matching NonSecuredPaths.casPaths pass freely, and
 * every other request must be authenticated. Sessions are stateless and CSRF is off, so each
 * request is identified by the filters added here. In those additions,
 * AccessTokenAuthenticationFilter follows CorsFilter, the CAS authentication filter follows it,
 * and CasLoginFilter comes after that. SingleSignOutFilter precedes
 * AccessTokenAuthenticationFilter, with the request logout filter ahead of SingleSignOutFilter.
 */
package pl.dormezo.hyperon.studio.app.security

import com.fasterxml.jackson.databind.ObjectMapper
import mu.KLogger
import mu.KotlinLogging
import org.jasig.cas.client.session.SingleSignOutFilter
import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import org.springframework.core.annotation.Order
import org.springframework.http.HttpStatus
import org.springframework.security.cas.web.CasAuthenticationEntryPoint
import org.springframework.security.cas.web.CasAuthenticationFilter
import org.springframework.security.config.annotation.web.builders.HttpSecurity
import org.springframework.security.config.http.SessionCreationPolicy
import org.springframework.security.web.SecurityFilterChain
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler
import org.springframework.security.web.authentication.logout.LogoutFilter
import org.springframework.web.filter.CorsFilter
import pl.dormezo.hyperon.studio.app.logging.NonSecuredPaths

/**
 * Configuration for security using CAS authorization
 */
@Profile("prod", "test & secured")
@EnableConfigurationProperties(
    SecurityConfigurationProperties::class,
    CasProperties::class
)
@Order(-2147483547)
@Configuration
@CasCondition
class CasSecurityConfiguration(
    private val securityProperties: SecurityConfigurationProperties,
    private val authorizationFacade: AuthorizationFacade,
    private val objectMapper: ObjectMapper,
    private val authenticationEntryPoint: CasAuthenticationEntryPoint,
    private val casAuthenticationFilter: CasAuthenticationFilter,
    private val singleLogoutFilter: SingleSignOutFilter,
    private val requestSingleLogoutFilter: LogoutFilter,
    @Value("\${oblevik.studio.security.type}")
    private val securityType: String
) {
    private companion object {
        private val logger: KLogger = KotlinLogging.logger {}
    }

    @Bean
    fun filterChain(http: HttpSecurity): SecurityFilterChain {
        logger.info { "Security configuration: CAS" }
        http.csrf { it.disable() }
        // No HTTP session is created, so authentication must be re-established on each request by
        // the filters below.
        http.sessionManagement { it.sessionCreationPolicy(SessionCreationPolicy.STATELESS) }
        http.authorizeHttpRequests { matcherRegistry ->
            NonSecuredPaths.casPaths.let {
                // The permitAll rule must be registered before anyRequest, because anyRequest
                // cannot be followed by further matchers.
                matcherRegistry.antMatchers(*it).permitAll()
                    .anyRequest().authenticated()
            }
        }
        // The filter receives the same casPaths, as a list, that are permitted above, so one array
        // defines the open paths.
        http.addFilterAfter(
            AccessTokenAuthenticationFilter(
                securityProperties,
                objectMapper,
                NonSecuredPaths.casPaths.asList(),
                authorizationFacade,
                securityType
            ),
            CorsFilter::class.java
        )
        // After logout the response carries status 200 instead of a redirect.
        http.logout { it.logoutSuccessHandler(HttpStatusReturningLogoutSuccessHandler(HttpStatus.OK)) }
        http.addFilterAfter(casAuthenticationFilter, AccessTokenAuthenticationFilter::class.java)
        http.addFilterAfter(
            CasLoginFilter(authenticationEntryPoint),
            CasAuthenticationFilter::class.java
        )
        http.addFilterBefore(singleLogoutFilter, AccessTokenAuthenticationFilter::class.java)
        // Both relative placements name existing filter classes, so these two calls depend on the
        // additions above.
        http.addFilterBefore(requestSingleLogoutFilter, SingleSignOutFilter::class.java)
        return http.build()
    }
}
