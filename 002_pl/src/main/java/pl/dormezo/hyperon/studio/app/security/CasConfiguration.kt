/*
 * Wires CAS single sign-on into Spring Security. The provider checks tickets against the CAS
 * server with the CAS 2.0 protocol and loads users through getStudioUserDetailsPort. The
 * authentication filter reaches that provider through the authentication manager, and on success
 * it hands off to a handler holding the access token service. Bean methods call one another
 * directly, and because @Configuration proxies them, each call returns the one shared instance
 * rather than a new object. Logout goes through a LogoutFilter at /logout/cas and a CAS single
 * sign-out filter.
 */
package pl.dormezo.hyperon.studio.app.security

import org.jasig.cas.client.session.SingleSignOutFilter
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import org.springframework.security.authentication.AuthenticationManager
import org.springframework.security.cas.ServiceProperties
import org.springframework.security.cas.authentication.CasAuthenticationProvider
import org.springframework.security.cas.web.CasAuthenticationEntryPoint
import org.springframework.security.cas.web.CasAuthenticationFilter
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration
import org.springframework.security.core.userdetails.UserDetailsByNameServiceWrapper
import org.springframework.security.web.authentication.logout.LogoutFilter
import org.springframework.security.web.authentication.logout.SecurityContextLogoutHandler
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService

@Profile("prod", "test & secured")
@EnableConfigurationProperties(CasProperties::class)
@Configuration
@CasCondition
class CasConfiguration(
    private val casProperties: CasProperties,
    private val accessTokenService: AccessTokenService,
    private val authenticationManagerBuilder: AuthenticationManagerBuilder,
    private val authenticationConfiguration: AuthenticationConfiguration,
    private val getStudioUserDetailsPort: GetStudioUserDetailsPort,
) {

    @Bean
    fun casServiceProperties(): ServiceProperties {
        val serviceProperties = ServiceProperties()
        // CAS redirects to this URL with the ticket. CasAuthenticationFilter's default processing
        // path is /login/cas, so the two must match. baseUrl is used as it stands, so a trailing
        // slash yields a double slash.
        serviceProperties.service = casProperties.baseUrl + "/login/cas"
        // With this false, CAS is not asked to force a fresh login, so an existing SSO session is
        // reused.
        serviceProperties.isSendRenew = false
        return serviceProperties
    }

    @Bean
    fun casAuthenticationProvider(): CasAuthenticationProvider {
        val casAuthenticationProvider = CasAuthenticationProvider()
        casAuthenticationProvider.setAuthenticationUserDetailsService(
            UserDetailsByNameServiceWrapper(getStudioUserDetailsPort)
        )
        casAuthenticationProvider.setServiceProperties(casServiceProperties())
        casAuthenticationProvider.setTicketValidator(Cas20ServiceTicketValidator(casProperties.serverUrl))
        // Tokens this provider issues carry a hash of this key, and the provider accepts a token
        // again only if the hash matches.
        casAuthenticationProvider.setKey("oblevik_cas_id")
        return casAuthenticationProvider
    }

    @Bean
    fun authenticationManager(): AuthenticationManager {
        // The provider must be added to the shared builder before the manager is read.
        authenticationManagerBuilder.authenticationProvider(casAuthenticationProvider())
        return authenticationConfiguration.authenticationManager
    }

    @Bean
    fun casAuthenticationEntryPoint(): CasAuthenticationEntryPoint {
        val casAuthenticationEntryPoint = CasAuthenticationEntryPoint()
        casAuthenticationEntryPoint.loginUrl = casProperties.loginUrl
        casAuthenticationEntryPoint.serviceProperties = casServiceProperties()
        // This keeps a session id out of the service URL sent to CAS.
        casAuthenticationEntryPoint.setEncodeServiceUrlWithSessionId(false)
        return casAuthenticationEntryPoint
    }

    @Bean
    fun casAuthenticationFilter(): CasAuthenticationFilter {
        val casAuthenticationFilter = CasAuthenticationFilter()
        casAuthenticationFilter.setAuthenticationManager(authenticationManager())
        casAuthenticationFilter.setServiceProperties(casServiceProperties())

        casAuthenticationFilter.setAuthenticationSuccessHandler(
            CasStudioAuthenticationSuccessHandler(accessTokenService, casProperties)
        )
        casAuthenticationFilter.setAuthenticationFailureHandler(StudioAuthenticationFailureHandler())
        return casAuthenticationFilter
    }

    @Bean
    fun singleLogoutFilter(): SingleSignOutFilter {
        val singleSignOutFilter = SingleSignOutFilter()
        // The filter skips reading servlet init parameters and keeps its own defaults.
        singleSignOutFilter.setIgnoreInitConfiguration(true)
        return singleSignOutFilter
    }

    @Bean
    fun requestSingleLogoutFilter(): LogoutFilter {
        val filter = LogoutFilter(
            casProperties.logoutUrl,
            SecurityContextLogoutHandler()
        )
        // Requests to /logout/cas clear the security context and then redirect to
        // casProperties.logoutUrl.
        filter.setFilterProcessesUrl("/logout/cas")
        return filter
    }

    @Bean
    fun successLogoutListener() = SuccessLogoutListener(accessTokenService, "cas")
}
