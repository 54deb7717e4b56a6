/*
 * Builds the rules engine and its domain cache on the application's main connection pool. The
 * factory bean hands that pool to the external data source provider first, applies the runtime
 * settings from the bound properties, and registers the provider's data sources. The engine bean
 * is made by the factory's create(), and the domain cache is then read from the same factory.
 * Spring calls the factory's destroy method when the context closes.
 */
package pl.dormezo.hyperon.rest.configuration;

import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.core.OblevikEngineFactory;
import io.oblevik.runtime.core.domain.DomainCache;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

import pl.dormezo.hyperon.common.external.ExternalDataSourceProvider;

@Configuration
@EnableConfigurationProperties(HyperonEngineProperties.class)
public class HyperonEngineConfiguration {
    private final ExternalDataSourceProvider externalDataSourceProvider;

    @Bean(destroyMethod = "destroy")
    public OblevikEngineFactory oblevikEngineFactory(@Qualifier("dataSource") DataSource dataSource, HyperonEngineProperties properties) {
        // The provider gets the main pool before its data sources are read at the end of this
        // method.
        externalDataSourceProvider.configure(dataSource);

        var factory = new OblevikEngineFactory(dataSource);
        // Each setting comes from the runtime group of the bound properties or from one of its
        // nested groups: watcher, function, normalization and groovy.
        factory.setDeveloperMode(properties.getRuntime().isDevModeEnabled());
        factory.setUsername(properties.getRuntime().getUsername());
        factory.setMaxConcurrentLoads(properties.getRuntime().getMaxConcurrentLoads());
        factory.setWatcherPauseSeconds(properties.getRuntime().getWatcher().getPauseSeconds());
        factory.setWatcherForceSyncSeconds(properties.getRuntime().getWatcher().getForceSyncSeconds());
        factory.setValidateFunctionArgumentsDataTypes(properties.getRuntime().getFunction().isValidateArguments());
        factory.setThrowOnNormalizeInputValueException(properties.getRuntime().getNormalization().isThrowOnException());
        factory.setGroovySecured(properties.getRuntime().getGroovy().isSecured());

        factory.addExternalDataSources(externalDataSourceProvider.getDataSources());
        return factory;
    }

    @Bean
    public OblevikEngine oblevikEngine(OblevikEngineFactory engineFactory) {
        // Taking the factory as a parameter means it is fully configured, external data sources
        // included, before create() runs.
        return engineFactory.create();
    }

    /**
     * This forces the oblevikEngine bean, and so engineFactory.create(), to run before the domain
     * cache is read from the factory.
     */
    @Bean
    @DependsOn("oblevikEngine")
    public DomainCache domainCache(OblevikEngineFactory engineFactory) {
        return engineFactory.getDomainCache();
    }

    /**
     * The provider comes in through the constructor and is then used when the factory bean is
     * built.
     */
    public HyperonEngineConfiguration(ExternalDataSourceProvider externalDataSourceProvider) {
        this.externalDataSourceProvider = externalDataSourceProvider;
    }
}
