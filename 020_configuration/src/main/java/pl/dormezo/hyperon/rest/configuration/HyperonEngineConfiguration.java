/*
 * Builds the rule engine on top of the application's bean named dataSource. The factory bean is
 * configured from the runtime and database properties. The engine bean is created from that
 * factory, and the domain cache is read from the same factory once the engine exists. The external
 * data source provider is given the main data source first, and its data sources are added to the
 * factory last.
 */
package pl.dormezo.hyperon.rest.configuration;

import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.core.OblevikEngineFactory;
import io.oblevik.runtime.core.datasource.database.OblevikDbDataSource;
import io.oblevik.runtime.core.domain.DomainCache;

import javax.sql.DataSource;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

import pl.dormezo.hyperon.common.external.ExternalDataSourceProvider;

@Configuration
@RequiredArgsConstructor
@EnableConfigurationProperties({HyperonEngineProperties.class})
public class HyperonEngineConfiguration {

    private final ExternalDataSourceProvider externalDataSourceProvider;

    // Spring calls the factory's destroy method when the application context closes.
    @Bean(destroyMethod = "destroy")
    public OblevikEngineFactory oblevikEngineFactory(@Qualifier("dataSource") DataSource dataSource,
                                                   HyperonEngineProperties properties,
                                                   DatabaseProperties databaseProperties) {
        // Runs before the factory is built, so the provider already holds the main data source
        // when its data sources are read at the end of this method.
        externalDataSourceProvider.configure(dataSource);

        OblevikEngineFactory factory = new OblevikEngineFactory(dataSource);
        // The schema is set only when the factory's data source is database-backed; any other kind
        // ignores the configured schema.
        if (factory.getOblevikDataSource() instanceof OblevikDbDataSource dbDataSource) {
            dbDataSource.setDbSchema(databaseProperties.getDbSchema());
        }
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
        return engineFactory.create();
    }

    // The cache is taken from the factory rather than from the engine bean, so without this
    // nothing would force create() to run first.
    @Bean
    @DependsOn(value = "oblevikEngine") // invoke will wait until engine is created
    public DomainCache domainCache(OblevikEngineFactory engineFactory) {
        return engineFactory.getDomainCache();
    }

}
