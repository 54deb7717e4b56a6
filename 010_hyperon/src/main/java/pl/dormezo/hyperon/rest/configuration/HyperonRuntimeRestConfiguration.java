/*
 * Builds the database, JPA and user-lookup beans for the runtime REST application.
 * DatabaseProperties configures a DialectRegistry, whose DialectTemplate then supplies the JDBC
 * driver class for the Hikari pool and the Hibernate dialect for the entity manager factory. The
 * entity manager factory in turn backs the JPA transaction manager, so Spring must create these
 * beans in that dependency order. The oblevik.security.user.cache property picks one of two
 * UserDetailsService beans: the caching one or the DAO-backed one.
 */
package pl.dormezo.hyperon.rest.configuration;

import com.zaxxer.hikari.HikariDataSource;

import io.oblevik.runtime.sql.DialectRegistry;
import io.oblevik.runtime.sql.DialectTemplate;

import jakarta.persistence.EntityManagerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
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
import pl.dormezo.hyperon.common.security.OblevikUserDetailsService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;
import pl.dormezo.hyperon.common.utils.database.HyperonPhysicalNamingStrategy;
import pl.dormezo.hyperon.rest.security.CachingOblevikUserDetailsService;
import pl.dormezo.hyperon.rest.security.SystemUserCacheAwareProvider;

@Configuration
@Import({SwaggerConfiguration.class, HyperonCommonConfiguration.class, LiquibaseConfiguration.class})
public class HyperonRuntimeRestConfiguration {

    @Bean
    public DialectRegistry dialectRegistry(DatabaseProperties databaseProperties) {
        // The dialect and schema must be set here, before the DialectTemplate bean calls create()
        // on this registry.
        DialectRegistry dialectRegistry = new DialectRegistry();
        dialectRegistry.setDialect(databaseProperties.getDialect());

        // StringUtils.isNotEmpty is false for both null and "", so either value leaves the schema
        // unset. setSchema is called on the class, not on this instance, so it sets the schema
        // outside this bean.
        if (StringUtils.isNotEmpty(databaseProperties.getDbSchema())) {
            DialectRegistry.setSchema(databaseProperties.getDbSchema());
        }

        return dialectRegistry;
    }

    @Bean
    public DialectTemplate dialectTemplate(DialectRegistry dialectRegistry) {
        // Spring only reaches this method after the registry bean above is fully built, so the
        // template reflects the configured dialect and schema.
        return dialectRegistry.create();
    }

    @Bean("dataSource")
    public DataSource dataSource(DialectTemplate dialectTemplate, DatabaseProperties databaseProperties) {
        // The driver class comes from the template rather than from a property, so the pool's
        // driver always follows the configured dialect.
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setUsername(databaseProperties.getDbUsername());
        dataSource.setPassword(databaseProperties.getDbPassword());
        dataSource.setJdbcUrl(databaseProperties.getDbUrl());
        dataSource.setDriverClassName(dialectTemplate.getJdbcDriverClassName());
        return dataSource;
    }

    // Registered only when oblevik.security.user.cache is exactly "true". A value other than "true"
    // or "false" matches neither this bean nor the next one.
    @Bean
    @ConditionalOnProperty(prefix = "oblevik.security.user", name = "cache", havingValue = "true")
    UserDetailsService cachingHyperonUserDetailsService(UsersCacheManager usersCacheManager, SystemUserCacheAwareProvider systemUserCacheAwareProvider) {
        return new CachingOblevikUserDetailsService(usersCacheManager, systemUserCacheAwareProvider);
    }

    // matchIfMissing makes this the default bean when the property is absent, as well as when it
    // is "false".
    @Bean
    @ConditionalOnProperty(prefix = "oblevik.security.user", name = "cache", havingValue = "false", matchIfMissing = true)
    UserDetailsService userDetailsService(UserManagementDao userManagementDao, UsersCacheManager usersCacheManager, SystemUserMapper systemUserMapper) {
        return new OblevikUserDetailsService(userManagementDao, usersCacheManager, systemUserMapper);
    }

    // The SpEL default turns a missing oblevik.database.schema into null, which the check further
    // down relies on. hbm2ddl-mode has no default here.
    @Bean
    LocalContainerEntityManagerFactoryBean entityManagerFactory(@Qualifier("dataSource") DataSource dataSource,
                                                                DialectTemplate dialectTemplate,
                                                                @Value("${oblevik.database.schema:#{null}}") String dbSchema,
                                                                @Value("${oblevik.database.hbm2ddl-mode}") String hbm2ddlMode) {
        var entityManagerFactoryBean = new LocalContainerEntityManagerFactoryBean();
        entityManagerFactoryBean.setDataSource(dataSource);
        entityManagerFactoryBean.setPackagesToScan("pl.dormezo.hyperon.common");
        entityManagerFactoryBean.setPersistenceXmlLocation("classpath*:META-INF/mpp-persistence.xml");
        entityManagerFactoryBean.setPersistenceUnitName("mpp-pu");

        HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        entityManagerFactoryBean.setJpaVendorAdapter(vendorAdapter);
        // Map.of returns an immutable map, so it is copied into a HashMap to allow the optional
        // put of the default schema below.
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
        // Hibernate gets a default schema only when the property exists; otherwise the key is left
        // out entirely.
        if (dbSchema != null) {
            jpaProperties.put("hibernate.default_schema", dbSchema);
        }
        entityManagerFactoryBean.setJpaPropertyMap(jpaProperties);
        return entityManagerFactoryBean;
    }

    // Spring passes in the EntityManagerFactory produced by the factory bean above, so
    // transactions use the same persistence unit and data source.
    @Bean
    JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        var transactionManager = new JpaTransactionManager();
        transactionManager.setEntityManagerFactory(entityManagerFactory);
        return transactionManager;
    }

}
