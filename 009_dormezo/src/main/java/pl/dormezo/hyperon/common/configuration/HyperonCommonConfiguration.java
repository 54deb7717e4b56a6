package pl.dormezo.hyperon.common.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import pl.dormezo.hyperon.common.security.configuration.HyperonSecurityConfig;

/**
 * Security and cache configuration come in with this class. Components and JPA repositories are
 * scanned only under pl.dormezo.hyperon.common.
 */
@Configuration
@Import({HyperonSecurityConfig.class, HyperonCacheConfig.class})
@ComponentScan(basePackages = "pl.dormezo.hyperon.common")
@EnableJpaRepositories(basePackages = "pl.dormezo.hyperon.common")
public class HyperonCommonConfiguration {

}
