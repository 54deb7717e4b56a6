/*
 * Sets up bearer-token authentication, used when the security type property is jwt or not set at
 * all. Each request passes through a token filter built from the JWT facade before the
 * username/password filter, and no session is created. A separate bean logs request details,
 * leaving out the Authorization header.
 */
package pl.dormezo.hyperon.rest.configuration.security;

import static org.springframework.security.config.http.SessionCreationPolicy.STATELESS;
import static org.springframework.security.web.util.matcher.AntPathRequestMatcher.antMatcher;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.ACTUATOR_PATH;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.SWAGGER_PATH;
import static pl.dormezo.hyperon.rest.configuration.NonSecuredPaths.SWAGGER_UI_PATH;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.CommonsRequestLoggingFilter;

import pl.dormezo.hyperon.rest.configuration.security.jwt.JwtAuthFacade;
import pl.dormezo.hyperon.rest.configuration.security.jwt.JwtTokenFilter;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@RequiredArgsConstructor
@ConditionalOnProperty(name = "oblevik.runtime-rest.security.type", havingValue = "jwt", matchIfMissing = true)
public class JwtSecurityConfiguration {
    private final JwtAuthFacade facade;

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        return http
                .csrf(AbstractHttpConfigurer::disable)
                .cors(AbstractHttpConfigurer::disable)
                .sessionManagement(s -> s.sessionCreationPolicy(STATELESS))
                .authorizeHttpRequests(request -> request
                        .requestMatchers(antMatcher(SWAGGER_PATH), antMatcher(SWAGGER_UI_PATH), antMatcher(ACTUATOR_PATH)).permitAll()
                        .anyRequest()
                        .authenticated()
                )
                .addFilterBefore(new JwtTokenFilter(facade), UsernamePasswordAuthenticationFilter.class)
                .build();
    }

    @Bean
    public CommonsRequestLoggingFilter requestLoggingFilter() {
        // The filter writes its messages only when its logger is at debug level. The payload
        // appears only after the body has been read, and it is cut to the filter's maximum payload
        // length.
        CommonsRequestLoggingFilter loggingFilter = new CommonsRequestLoggingFilter();
        loggingFilter.setIncludeClientInfo(true);
        loggingFilter.setIncludeQueryString(true);
        loggingFilter.setIncludePayload(true);
        loggingFilter.setIncludeHeaders(true);
        // mask the bearer token in logged headers
        loggingFilter.setHeaderPredicate(header -> !"Authorization".equalsIgnoreCase(header));
        return loggingFilter;
    }


}
