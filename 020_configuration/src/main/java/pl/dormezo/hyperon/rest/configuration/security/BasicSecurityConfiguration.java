/*
 * Sets up HTTP Basic login checked against the application's own user store. The class is loaded
 * only when the security type property is basic and the no-security profile is not active; both
 * conditions must match. The filter chain mirrors the Active Directory one, but its provider is a
 * DAO provider. That provider loads users through the user details service, checks passwords with
 * the password encoder and can store re-encoded passwords through the password service.
 */
package pl.dormezo.hyperon.rest.configuration.security;

import static org.springframework.security.web.util.matcher.AntPathRequestMatcher.antMatcher;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.ACTUATOR_PATH;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.SWAGGER_PATH;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.SWAGGER_UI_PATH;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ConfigurationCondition;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.userdetails.UserDetailsPasswordService;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@Conditional(BasicSecurityConfiguration.NoSecurityCondition.class)
@ConditionalOnProperty(name = "oblevik.runtime-rest.security.type", havingValue = "basic")
public class BasicSecurityConfiguration {

    /**
     * Swagger and actuator paths are open; every other request needs Basic credentials, sent each
     * time because no session is kept.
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
    AuthenticationProvider daoAuthenticationProvider(PasswordEncoder oblevikPasswordEncoder,
                                                     UserDetailsService oblevikUserDetailsService,
                                                     UserDetailsPasswordService userDetailsPasswordService) {
        DaoAuthenticationProvider daoAuthenticationProvider = new DaoAuthenticationProvider();
        daoAuthenticationProvider.setPasswordEncoder(oblevikPasswordEncoder);
        daoAuthenticationProvider.setUserDetailsService(oblevikUserDetailsService);
        // When a login succeeds and the encoder reports that the stored hash should be upgraded,
        // the provider re-encodes the password and saves it through this service.
        daoAuthenticationProvider.setUserDetailsPasswordService(userDetailsPasswordService);
        return daoAuthenticationProvider;
    }

    /**
     * Excludes this class whenever the no-security profile is active, so that profile runs without
     * this chain.
     */
    static class NoSecurityCondition implements ConfigurationCondition {

        @Override
        public ConfigurationPhase getConfigurationPhase() {
            // Checked while configuration classes are parsed, so a non-match skips the whole class
            // and all its beans rather than only bean registration.
            return ConfigurationPhase.PARSE_CONFIGURATION;
        }

        @Override
        public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
            // Only explicitly activated profiles are returned, not the default ones; with none
            // active the array is empty and the condition matches.
            String[] activeProfiles = context.getEnvironment().getActiveProfiles();
            return !ArrayUtils.contains(activeProfiles, "no-security");
        }
    }
}
