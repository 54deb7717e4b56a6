/*
 * Sets up HTTP Basic login checked against Active Directory, used only when
 * oblevik.runtime-rest.security.type is active-directory. The filter chain leaves the Swagger and
 * actuator paths open and requires authentication for everything else, with the injected provider
 * doing the credential check. The LDAP provider binds with the configured domain, URL and root DN.
 * It hands each authenticated directory entry to a mapper built from the user and system-role
 * services, the users cache and a validator.
 */
package pl.dormezo.hyperon.rest.configuration.security;

import static org.springframework.security.web.util.matcher.AntPathRequestMatcher.antMatcher;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.ACTUATOR_PATH;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.SWAGGER_PATH;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.SWAGGER_UI_PATH;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;
import org.springframework.security.web.SecurityFilterChain;

import pl.dormezo.hyperon.common.security.SystemRoleManagementService;
import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.activedirectory.ActiveDirectoryUserDetailsMapper;
import pl.dormezo.hyperon.common.security.activedirectory.ActiveDirectoryUserDetailsValidator;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@ConditionalOnProperty(name = "oblevik.runtime-rest.security.type", havingValue = "active-directory")
public class ActiveDirectorySecurityConfiguration {
    /**
     * The three connection settings have no defaults, so startup fails if any of these properties
     * is absent while this class is active.
     */
    @Value("${oblevik.security.active-directory.domain}")
    private String domain;
    @Value("${oblevik.security.active-directory.url}")
    private String url;
    @Value("${oblevik.security.active-directory.root-dn}")
    private String rootDn;

    /**
     * No HTTP session is created, so the client sends Basic credentials on every request and each
     * request is authenticated again.
     */
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthenticationProvider daoAuthenticationProvider) throws Exception {
        return http
                .csrf(AbstractHttpConfigurer::disable)
                .cors(AbstractHttpConfigurer::disable)
                .sessionManagement(s -> s.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authenticationProvider(daoAuthenticationProvider)
                .authorizeHttpRequests(request -> request
                        .requestMatchers(antMatcher(SWAGGER_PATH), antMatcher(SWAGGER_UI_PATH), antMatcher(ACTUATOR_PATH)).permitAll()
                        .anyRequest()
                        .authenticated())
                .httpBasic(Customizer.withDefaults())
                .logout(logout -> logout.invalidateHttpSession(true))
                .build();
    }

    @Bean
    AuthenticationProvider ldapAuthenticationProvider(UserDetailsContextMapper userDetailsContextMapper) {
        // A username without an at sign gets @ and the domain appended before binding, and the
        // root DN is used as the base for the user search.
        var provider = new ActiveDirectoryLdapAuthenticationProvider(domain, url, rootDn);
        // The mapper turns the directory entry from a successful bind into the user details
        // returned with the authentication.
        provider.setUserDetailsContextMapper(userDetailsContextMapper);
        return provider;
    }

    @Bean
    UserDetailsContextMapper userDetailsContextMapper(
            UserManagementService userManagementServiceImpl,
            SystemRoleManagementService systemRoleManagementServiceImpl,
            UsersCacheManager usersCacheManager,
            ActiveDirectoryUserDetailsValidator activeDirectoryUserDetailsValidator
            ){
        // The services, cache and validator are passed through unchanged; how they are used is
        // decided inside the mapper.
        return new ActiveDirectoryUserDetailsMapper(
                userManagementServiceImpl,
                systemRoleManagementServiceImpl,
                usersCacheManager,
                activeDirectoryUserDetailsValidator
        );
    }
}
