/*
 * Builds the Hyperon runtime beans from the application's DataSource and engine properties. The
 * engine factory is set up first. The engine is then created from that factory, and the domain
 * cache is read from the same factory only after the engine exists. The injected external data
 * source provider must be configured with the DataSource before its map is passed on to the
 * factory.
 */
package pl.dormezo.hyperon.rest.configuration;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

import pl.dormezo.hyperon.common.external.CoreExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;
import pl.dormezo.hyperon.runtime.core.domain.DomainCache;

@Configuration
public class HyperonConfiguration {

    private final CoreExternalDataSourceProvider externalDataSourceProvider;

    /**
     * Spring calls the factory's destroy method when the application context shuts down.
     */
    @Bean(destroyMethod = "destroy")
    public HyperonEngineFactory hyperonEngineFactory(DataSource dataSource, HyperonEngineProperties engineProperties) {
        // This has to run before getDataSourceMap is read further down, so the map handed to the
        // factory reflects this DataSource.
        externalDataSourceProvider.configure(dataSource);
        HyperonEngineFactory hyperonEngineFactory = new HyperonEngineFactory();
        hyperonEngineFactory.setDataSource(dataSource);
        hyperonEngineFactory.setDeveloperMode(engineProperties.isDevMode());
        // The developer username is applied only in developer mode. Otherwise the factory keeps
        // whatever username it has by default.
        if (engineProperties.isDevMode()) {
            hyperonEngineFactory.setUsername(engineProperties.getDevUserName());
        }
        hyperonEngineFactory.addExternalDataSources(externalDataSourceProvider.getDataSourceMap());

        return hyperonEngineFactory;
    }

    @Bean
    public HyperonEngine hyperonEngine(HyperonEngineFactory engineFactory) {
        return engineFactory.create();
    }

    @Bean
    @DependsOn("hyperonEngine")
    public DomainCache domainCache(HyperonEngineFactory engineFactory) {
        return engineFactory.getDomainCache();
    }

    public HyperonConfiguration(CoreExternalDataSourceProvider externalDataSourceProvider) {
        this.externalDataSourceProvider = externalDataSourceProvider;
    }
}
