/*
 * Builds the rule engine from the application DataSource. One factory bean is configured from the
 * engine properties, and the engine and its domain cache are both taken from that same factory.
 * The external data source provider gets the same DataSource before its map is handed to the
 * factory. Spring calls the factory's destroy method at shutdown.
 */
package pl.dormezo.hyperon.rest.configuration;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

import pl.dormezo.hyperon.common.external.CoreExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;
import pl.dormezo.hyperon.runtime.core.domain.DomainCache;

@Configuration
@EnableConfigurationProperties(HyperonEngineProperties.class)
public class HyperonEngineConfiguration {

	private final CoreExternalDataSourceProvider externalDataSourceProvider;

	@Bean(destroyMethod = "destroy")
	public HyperonEngineFactory hyperonEngineFactory(DataSource dataSource, HyperonEngineProperties engineProperties) {
		// Runs before getDataSourceMap below, so the map is read only after the provider has been
		// configured with this DataSource.
		externalDataSourceProvider.configure(dataSource);

		HyperonEngineFactory hyperonEngineFactory = new HyperonEngineFactory();
		hyperonEngineFactory.setDataSource(dataSource);
		hyperonEngineFactory.setDeveloperMode(engineProperties.getRuntime().isDevModeEnabled());
		// The username is set only in developer mode; otherwise setUsername is never called and
		// the factory keeps its own value.
		if (engineProperties.getRuntime().isDevModeEnabled()) {
			hyperonEngineFactory.setUsername(engineProperties.getRuntime().getUsername());
		}
		hyperonEngineFactory.addExternalDataSources(externalDataSourceProvider.getDataSourceMap());
		hyperonEngineFactory.setValidateFunctionArgumentsDataTypes(engineProperties.getRuntime().getFunction().isValidateArguments());
		hyperonEngineFactory.setThrowOnNormalizeInputValueException(engineProperties.getRuntime().getNormalization().isThrowOnException());
		return hyperonEngineFactory;
	}

	@Bean
	public HyperonEngine hyperonEngine(HyperonEngineFactory engineFactory) {
		// Creates the engine from the fully configured factory; domainCache below reads from this
		// same factory instance.
		return engineFactory.create();
	}

	@Bean
	@DependsOn("hyperonEngine")
	public DomainCache domainCache(HyperonEngineFactory engineFactory) {
		return engineFactory.getDomainCache();
	}

	public HyperonEngineConfiguration(CoreExternalDataSourceProvider externalDataSourceProvider) {
		this.externalDataSourceProvider = externalDataSourceProvider;
	}
}
