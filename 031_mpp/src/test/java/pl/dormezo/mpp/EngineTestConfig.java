package pl.dormezo.mpp;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;

/**
 * The engine over the test database, as the programs declare it, for the mpp core's jobs that read
 * the domain through the engine's domain cache.
 */
@Configuration
public class EngineTestConfig {

    @Bean(destroyMethod = "destroy")
    public HyperonEngineFactory hyperonEngineFactory(DataSource dataSource) {
        HyperonEngineFactory factory = new HyperonEngineFactory();
        factory.setDataSource(dataSource);
        return factory;
    }

    @Bean
    public HyperonEngine hyperonEngine(HyperonEngineFactory factory) {
        return factory.create();
    }
}
