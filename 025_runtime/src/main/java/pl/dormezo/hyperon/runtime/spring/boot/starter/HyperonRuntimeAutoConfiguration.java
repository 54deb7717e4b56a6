/*
 * Registers the Spring beans that build a Hyperon engine from hyperon.* properties, active when
 * HyperonEngine is on the classpath and hyperon.runtime.enabled is absent or true. Spring creates
 * them in dependency order: the dialect template is derived from the database URL, the pooled data
 * source takes that URL, the credentials and the dialect's driver class, the external data source
 * provider is configured against that data source, and the engine is assembled from the data
 * source, the developer-mode flag and the provider's map. Each bean backs off when a bean of its
 * return type already exists, so an application can replace any step.
 */
package pl.dormezo.hyperon.runtime.spring.boot.starter;

import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

import pl.dormezo.hyperon.common.external.CoreExternalDataSourceProvider;
import pl.dormezo.hyperon.common.utils.PropertyProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;
import pl.dormezo.hyperon.runtime.sql.dialect.DialectParser;

@Configuration
@ConditionalOnClass(HyperonEngine.class)
@ConditionalOnProperty(value = "hyperon.runtime.enabled", havingValue = "true", matchIfMissing = true)
@EnableConfigurationProperties(HyperonRuntimeProperties.class)
@AutoConfigureBefore(DataSourceAutoConfiguration.class)
public class HyperonRuntimeAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public HyperonEngine hyperonEngine(HyperonRuntimeProperties properties,
                                       @Qualifier("hyperonDataSource") DataSource dataSource,
                                       CoreExternalDataSourceProvider externalDataSourceProvider) {
        HyperonEngineFactory factory = new HyperonEngineFactory();
        factory.setDataSource(dataSource);
        factory.setDeveloperMode(properties.getRuntime().isDevModeEnabled());
        factory.setExternalDataSources(externalDataSourceProvider.getDataSourceMap());
        return factory.create();
    }

    @Bean
    @ConditionalOnMissingBean
    public DataSource hyperonDataSource(HyperonRuntimeProperties properties,
                                        @Qualifier("hyperonDialectTemplate") DialectTemplate dialectTemplate) {
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setUsername(properties.getDatabase().getUsername());
        dataSource.setPassword(properties.getDatabase().getPassword());
        dataSource.setJdbcUrl(properties.getDatabase().getUrl());
        // The driver class comes from the dialect template rather than from the properties, so the
        // URL alone decides both the dialect and the driver.
        dataSource.setDriverClassName(dialectTemplate.getJdbcDriverClassName());
        return dataSource;
    }

    @Bean
    @ConditionalOnMissingBean
    public DialectTemplate hyperonDialectTemplate(HyperonRuntimeProperties properties) {
        DialectRegistry dialectRegistry = new DialectRegistry();
        dialectRegistry.setDialect(DialectParser.getDatabaseDialect(properties.getDatabase().getUrl()));
        return dialectRegistry.create();
    }

    @Bean
    @ConditionalOnMissingBean
    public CoreExternalDataSourceProvider externalDataSourceProvider(Environment environment,
                                                                     @Qualifier("hyperonDataSource") DataSource dataSource) {
        PropertyProvider propertyProvider = new PropertyProvider(environment);
        String externalSourcesNames = propertyProvider.getProperty("hyperon.runtime.external-datasource.sql.names");
        CoreExternalDataSourceProvider externalDataSourceProvider =
                new CoreExternalDataSourceProvider(externalSourcesNames, propertyProvider);
        // Configured with the Hyperon data source before being returned, so the engine bean
        // receives an already configured provider.
        externalDataSourceProvider.configure(dataSource);
        return externalDataSourceProvider;
    }

}
