/*
 * Exposes Spring Security's AuthenticationManager as a bean. The configuration applies when the
 * no-security profile is inactive and RuntimeRestSecurityCondition matches.
 */
package pl.dormezo.hyperon.common.security.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;

import lombok.RequiredArgsConstructor;

/**
 * Rest security configuration
 *
 */
@Profile("!no-security")
@Configuration
@Conditional(RuntimeRestSecurityCondition.class)
@RequiredArgsConstructor
public class RuntimeRestSecurityConfiguration {
    private final AuthenticationConfiguration authenticationConfiguration;

    /**
     * Created only when no other AuthenticationManager bean exists; the manager itself is built by
     * AuthenticationConfiguration.
     */
    @Bean
    @ConditionalOnMissingBean
    AuthenticationManager authenticationManager() throws Exception {
        return authenticationConfiguration.getAuthenticationManager();
    }
}
