/*
 * Exposes the application's PasswordEncoder bean, oblevikPasswordEncoder: the delegating encoder
 * built from SecurityProperties, wrapped in MemoPasswordEncoder so that callers receive the
 * wrapper rather than the delegating encoder itself.
 */
package pl.dormezo.hyperon.common.security.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Configuration which enables to select a password encoder
 */
@Configuration
class OblevikPasswordConfiguration {

    @Bean
    PasswordEncoder oblevikPasswordEncoder(SecurityProperties securityProperties) {
        PasswordEncoder encoder = HyperonPasswordEncoderFactories.createDelegatingPasswordEncoder(securityProperties);
        return new MemoPasswordEncoder(encoder);
    }

}
