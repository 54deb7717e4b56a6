/*
 * Registers the authentication beans for runtime REST security, but only when the runtime REST
 * security type property is set and the no-security profile is not active. The authentication
 * manager comes from Spring's AuthenticationConfiguration unless another AuthenticationManager
 * bean already exists. That manager is then passed, together with the user details service, the
 * login event service and the login configuration, into the AccessGateway bean.
 */
package pl.dormezo.hyperon.common.security.configuration;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.userdetails.UserDetailsService;

import pl.dormezo.hyperon.common.security.AccessGateway;
import pl.dormezo.hyperon.common.security.LoginConfiguration;
import pl.dormezo.hyperon.common.security.LoginEventService;

/**
 * Runtime REST security configuration.
 */
@Conditional(RuntimeRestSecurityCondition.class)
@Profile("!no-security")
@Configuration
@RequiredArgsConstructor
public class RuntimeRestSecurityConfiguration {

    /**
     * Injected through the Lombok-generated constructor and used only to obtain the authentication
     * manager.
     */
    private final AuthenticationConfiguration authenticationConfiguration;

    /**
     * ConditionalOnMissingBean lets an application-supplied AuthenticationManager take precedence;
     * otherwise the manager Spring Security builds from its global authentication setup is
     * exposed.
     */
    @ConditionalOnMissingBean
    @Bean
    AuthenticationManager authenticationManager() throws Exception {
        return authenticationConfiguration.getAuthenticationManager();
    }

    /**
     * SessionRegistry is optional. When no such bean exists, AccessGateway receives an empty Optional.
     */
    @Bean
    AccessGateway accessGateway(AuthenticationManager authenticationManager,
                                UserDetailsService oblevikUserDetailsService,
                                LoginEventService loginService,
                                LoginConfiguration loginConfiguration,
                                @Autowired(required = false) SessionRegistry sessionRegistry) {
        return new AccessGateway(authenticationManager, oblevikUserDetailsService,
                loginService, loginConfiguration, Optional.ofNullable(sessionRegistry));
    }
}
