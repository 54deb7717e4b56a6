/*
 * Wires persistence and user lookup for the runtime REST application. The database properties
 * choose a dialect, and the registry turns it into a DialectTemplate. The template supplies the
 * JDBC driver class for the Hikari pool and the Hibernate dialect for the JPA entity manager
 * factory, and a JPA transaction manager sits on that factory. The oblevik.security.user.cache
 * property picks one of two UserDetailsService beans. The Swagger, common and Liquibase
 * configurations are imported together with this one.
 */
package pl.dormezo.hyperon.rest.configuration;

import com.zaxxer.hikari.HikariDataSource;

import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

import javax.persistence.EntityManagerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;

import pl.dormezo.hyperon.common.configuration.HyperonCommonConfiguration;
import pl.dormezo.hyperon.common.configuration.LiquibaseConfiguration;
import pl.dormezo.hyperon.common.security.HyperonUserDetailsService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;
import pl.dormezo.hyperon.common.utils.database.HyperonPhysicalNamingStrategy;
import pl.dormezo.hyperon.rest.security.CachingOblevikUserDetailsService;
import pl.dormezo.hyperon.rest.security.SystemUserCacheAwareProvider;

@Configuration
@Import({SwaggerConfiguration.class, HyperonCommonConfiguration.class, LiquibaseConfiguration.class})
public class HyperonRuntimeRestConfiguration {

    // The dialect is set on the registry here, and create() below turns it into the template used
    // by the pool and by Hibernate.
    @Bean
    public DialectRegistry dialectRegistry(DatabaseProperties databaseProperties) {
        var dialectRegistry = new DialectRegistry();
        dialectRegistry.setDialect(databaseProperties.getDialect());
        return dialectRegistry;
    }

    @Bean
    public DialectTemplate dialectTemplate(DialectRegistry dialectRegistry) {
        return dialectRegistry.create();
    }

    // Named "dataSource" so the qualified injections here and in the engine configuration resolve
    // to this pool, and "_dataSource", the concrete pool that the common DatabaseUpdater asks for.
    // The driver class follows the dialect, so the URL and dialect must name the same database.
    @Bean({"dataSource", "_dataSource"})
    public DataSource dataSource(DialectTemplate dialectTemplate, DatabaseProperties databaseProperties) {
        var dataSource = new HikariDataSource();
        dataSource.setUsername(databaseProperties.getDbUsername());
        dataSource.setPassword(databaseProperties.getDbPassword());
        dataSource.setJdbcUrl(databaseProperties.getDbUrl());
        dataSource.setDriverClassName(dialectTemplate.getJdbcDriverClassName());
        return dataSource;
    }

    // Registered only when the property equals true, compared without regard to case, and then the
    // caching provider serves user lookups.
    @Bean
    @ConditionalOnProperty(prefix = "oblevik.security.user", name = "cache", havingValue = "true")
    UserDetailsService cachingHyperonUserDetailsService(UsersCacheManager usersCacheManager, SystemUserCacheAwareProvider systemUserCacheAwareProvider) {
        return new CachingOblevikUserDetailsService(usersCacheManager, systemUserCacheAwareProvider);
    }

    // With matchIfMissing this is the default when the property is absent; a value that is neither
    // true nor false leaves neither user details bean registered.
    @Bean
    @ConditionalOnProperty(prefix = "oblevik.security.user", name = "cache", havingValue = "false", matchIfMissing = true)
    UserDetailsService userDetailsService(UserManagementDao userManagementDao, UsersCacheManager usersCacheManager, SystemUserMapper systemUserMapper) {
        return new HyperonUserDetailsService(userManagementDao, usersCacheManager, systemUserMapper);
    }

    // The schema falls back to null through the SpEL default, but hbm2ddl-mode has no default, so
    // startup fails if it is not set.
    @Bean
    LocalContainerEntityManagerFactoryBean entityManagerFactory(@Qualifier("dataSource") DataSource dataSource,
                                                                DialectTemplate dialectTemplate,
                                                                @Value("${oblevik.database.schema:#{null}}") String dbSchema,
                                                                @Value("${oblevik.database.hbm2ddl-mode}") String hbm2ddlMode) {
        var emf = new LocalContainerEntityManagerFactoryBean();
        emf.setDataSource(dataSource);
        // Entities are found both by scanning the common package and from every
        // mpp-persistence.xml on the classpath, since classpath*: searches all jars, merged under
        // the unit name mpp-pu.
        emf.setPackagesToScan("pl.dormezo.hyperon.common");
        emf.setPersistenceXmlLocation("classpath*:META-INF/mpp-persistence.xml");
        emf.setPersistenceUnitName("mpp-pu");

        HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        emf.setJpaVendorAdapter(vendorAdapter);

        // Copied into a HashMap because the map from Map.of cannot be changed and the default
        // schema may be added below. JDBC batches of 200 statements and fetches of 500 rows are
        // set, and the second-level and query caches are off.
        Map<String, Object> jpaProperties = new HashMap<>(Map.of(
                "hibernate.hbm2ddl.auto", hbm2ddlMode,
                "hibernate.dialect", dialectTemplate.getHibernateDialect(),
                "hibernate.physical_naming_strategy", HyperonPhysicalNamingStrategy.class.getName(),
                "hibernate.jdbc.batch_size", 200,
                "hibernate.jdbc.fetch_size", 500,
                "hibernate.cache.use_second_level_cache", false,
                "hibernate.cache.use_query_cache", false,
                "hibernate.connection.charSet", "UTF-8"
        ));
        // the schema is optional and Map.of rejects null values
        if (dbSchema != null) {
            jpaProperties.put("hibernate.default_schema", dbSchema);
        }
        emf.setJpaPropertyMap(jpaProperties);
        return emf;
    }

    @Bean
    JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        var transactionManager = new JpaTransactionManager();
        transactionManager.setEntityManagerFactory(entityManagerFactory);
        return transactionManager;
    }
}
