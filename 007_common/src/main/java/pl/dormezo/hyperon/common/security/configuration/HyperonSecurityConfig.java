/*
 * Registers a password encoder bean named hyperonPasswordEncoder: it builds a delegating encoder
 * from the security properties and wraps that encoder in a MemoPasswordEncoder.
 */
package pl.dormezo.hyperon.common.security.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration
public class HyperonSecurityConfig {

    @Bean("hyperonPasswordEncoder")
    public PasswordEncoder hyperonPasswordEncoder(SecurityProperties securityProperties) {
        final PasswordEncoder delegating = HyperonPasswordEncoderFactories.createDelegatingPasswordEncoder(securityProperties);
        return new MemoPasswordEncoder(delegating);
    }
}
