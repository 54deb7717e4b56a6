/*
 * Registers a Spring cache KeyGenerator bean named toStringKeyGenerator, backed by
 * ToStringKeyGenerator, so cache annotations can refer to it by that name.
 */
package pl.dormezo.hyperon.common.configuration;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.common.utils.ToStringKeyGenerator;

@Configuration
public class HyperonCacheConfig {

    @Bean("toStringKeyGenerator")
    public KeyGenerator keyGenerator() {
        return new ToStringKeyGenerator();
    }

}
