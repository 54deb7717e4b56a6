/*
 * Wires the OAuth2 setup. An in-memory registration repository is filled from every configured
 * client. Audience and timestamp validators are built from the first client only. A nested web
 * security configuration enables OAuth2 login and JWT resource-server handling.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.oauth2.client.registration.ClientRegistration;
import org.springframework.security.oauth2.client.registration.ClientRegistrationRepository;
import org.springframework.security.oauth2.client.registration.InMemoryClientRegistrationRepository;
import org.springframework.security.oauth2.jwt.JwtClaimNames;
import org.springframework.security.oauth2.jwt.JwtClaimValidator;
import org.springframework.security.oauth2.jwt.JwtTimestampValidator;
import org.springframework.security.web.context.request.async.WebAsyncManagerIntegrationFilter;
import org.springframework.web.filter.ForwardedHeaderFilter;

@Configuration
@ConfigurationPropertiesScan
@EnableConfigurationProperties
@OAuth2PropertyCondition
public class OAuth2SecurityConfiguration {
    private final HyperonSecurityOAuth2Properties properties;

    @Bean
    public ClientRegistrationRepository clientRegistrationRepository() {
        // InMemoryClientRegistrationRepository rejects an empty list, so at least one client must
        // be configured.
        return new InMemoryClientRegistrationRepository(properties.getClientRegistrations());
    }

    @Bean
    public JwtClaimValidator<List<String>> audienceValidator() {
        // Only the first registration's client id is accepted as audience. A token passes when its
        // aud list contains that id.
        final ClientRegistration client = properties.getClientRegistrations().get(0);
        return new JwtClaimValidator<List<String>>(JwtClaimNames.AUD, (List<String> aud) -> aud.contains(client.getClientId()));
    }

    @Bean
    public JwtTimestampValidator jwtTimestampValidator() {
        final HyperonSecurityOAuth2Properties.Client client = properties.getClients().get(0);
        // parseLong throws NumberFormatException for a missing or non-numeric value, which stops
        // startup.
        final long liveTime = Long.parseLong(client.getTokenLiveTime());
        // The duration becomes the validator's clock skew. With "60", a token whose expiry is
        // 12:00:00 still passes until 12:01:00.
        final Duration duration = Duration.of(liveTime, ChronoUnit.SECONDS);
        return new JwtTimestampValidator(duration);
    }

    /**
     * Active only under the same oauth2 condition as the enclosing configuration.
     */
    @EnableWebSecurity
    @OAuth2PropertyCondition
    public static class OAuth2LoginSecurityConfig extends WebSecurityConfigurerAdapter {
        @Override
        protected void configure(HttpSecurity http) throws Exception {
            http
                    .authorizeRequests(registry ->
                            registry
                                    .antMatchers("/login").permitAll()
                                    .antMatchers("/app/**").authenticated()
                                    .antMatchers("/api/**").authenticated()
                    )
                    .oauth2Login(Customizer.withDefaults())
                    .oauth2ResourceServer(configurer -> configurer.jwt())
                    .addFilterBefore(new ForwardedHeaderFilter(), WebAsyncManagerIntegrationFilter.class)
                    .exceptionHandling()
                    .and()
                    .csrf().disable();
        }
    }

    public HyperonSecurityOAuth2Properties getProperties() {
        return properties;
    }

    public OAuth2SecurityConfiguration(HyperonSecurityOAuth2Properties properties) {
        this.properties = properties;
    }
}
