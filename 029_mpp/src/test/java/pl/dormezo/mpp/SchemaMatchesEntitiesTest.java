package pl.dormezo.mpp;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.repository.Repository;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import pl.dormezo.hyperon.common.utils.database.HyperonPhysicalNamingStrategy;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;

/**
 * Maps every entity over the schema the db installer made (database of -Dtest.db.url, default the
 * test database mpp) with hbm2ddl validate, and boots the Spring Data repositories, which parse
 * each JPQL query and derived finder: the context fails to start on a table, column or sequence
 * the schema lacks, a column of another type, or a query naming what no entity maps.
 */
@SpringJUnitConfig(SchemaMatchesEntitiesTest.Jpa.class)
class SchemaMatchesEntitiesTest {

    @Configuration
    @EnableJpaRepositories(basePackages = {"pl.dormezo.mpp.dao", "pl.dormezo.mpp.mp.dao",
            "pl.dormezo.hyperon.common.security.dao", "pl.dormezo.hyperon.license.infrastructure.persistence.jpa"})
    static class Jpa {

        @Bean
        DataSource dataSource() {
            return new DriverManagerDataSource(System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp"),
                    System.getProperty("test.db.user", "mpp"), System.getProperty("test.db.password", "mpp"));
        }

        @Bean
        LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
            DialectRegistry.set("postgresql"); // read by the naming strategy, as the programs set it
            var factory = new LocalContainerEntityManagerFactoryBean();
            factory.setDataSource(dataSource);
            factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
            factory.setPackagesToScan("pl.dormezo.mpp", "pl.dormezo.hyperon.common", "pl.dormezo.hyperon.license");
            factory.setJpaPropertyMap(Map.of(
                    "hibernate.hbm2ddl.auto", "validate",
                    "hibernate.dialect", DialectRegistry.getDialect().hibernateDialect(),
                    "hibernate.physical_naming_strategy", HyperonPhysicalNamingStrategy.class.getName(),
                    // the implicit names Spring Boot gives the studio's mapping
                    "hibernate.implicit_naming_strategy",
                    "org.springframework.boot.orm.jpa.hibernate.SpringImplicitNamingStrategy"));
            return factory;
        }

        @Bean
        JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
            return new JpaTransactionManager(entityManagerFactory);
        }
    }

    @Autowired
    EntityManagerFactory entityManagerFactory;

    @Autowired
    Map<String, Repository<?, ?>> repositories;

    @Test
    void entitiesAndRepositoryQueriesFitTheInstalledSchema() {
        assertThat(entityManagerFactory.getMetamodel().getEntities()).hasSizeGreaterThan(30);
        assertThat(repositories).containsKeys("parameterDao", "systemRightJPADao", "licenseJPARepository");
    }
}
