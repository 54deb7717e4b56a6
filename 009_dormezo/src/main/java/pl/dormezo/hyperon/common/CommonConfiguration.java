/*
 * Wires the shared module into a Spring context by importing the security and cache configurations
 * and by registering the components and JPA repositories found under the common package.
 */
package pl.dormezo.hyperon.common;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import pl.dormezo.hyperon.common.configuration.HyperonCacheConfig;
import pl.dormezo.hyperon.common.security.configuration.HyperonSecurityConfig;

/**
 * Common classes configuration.
 */
@Configuration
@Import({
        // These are imported explicitly, so both configurations load wherever this class is
        // registered.
        HyperonSecurityConfig.class,
        HyperonCacheConfig.class
})
@ComponentScan(basePackages = "pl.dormezo.hyperon.common")
@EnableJpaRepositories(basePackages = "pl.dormezo.hyperon.common")
public class CommonConfiguration {
}
