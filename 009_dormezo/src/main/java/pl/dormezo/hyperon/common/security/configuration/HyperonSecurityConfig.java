/*
 * Exposes the delegating password encoder as a Spring bean named hyperonPasswordEncoder, built
 * from the injected SecurityProperties.
 */
package pl.dormezo.hyperon.common.security.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration
public class HyperonSecurityConfig {

  @Bean("hyperonPasswordEncoder")
  public PasswordEncoder hyperonPasswordEncoder(SecurityProperties securityProperties) {
    return HyperonPasswordEncoderFactories.createDelegatingPasswordEncoder(securityProperties);
  }
}
