/*
 * Builds a Spring context of the mpp core for tests against an already installed PostgreSQL
 * database. The static properties bean feeds the mpp.database.* placeholders. The DataSource backs
 * the JDBC templates and the Hibernate entity manager factory, and through that factory the JPA
 * transaction manager that @EnableTransactionManagement drives. The scan picks up services and
 * DAOs but leaves out controller classes, so no web layer starts.
 */
package pl.dormezo.mpp;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScan.Filter;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.common.CommonConfiguration;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterServiceImpl;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelImportFacade;
import pl.dormezo.mpp.mp.service.parameter.alias.MasterExistenceChecker;

/**
 * The mpp core wired as a program wires it: its services and DAOs (not its web controllers), JPA over the
 * test database that the db installer's test fills (-Dtest.db.url, -Dtest.db.user, -Dtest.db.password).
 */
@Configuration
@EnableTransactionManagement
@ComponentScan(basePackages = {"pl.dormezo.mpp", "pl.dormezo.hyperon.parameter", "pl.dormezo.hyperon.function"},
        excludeFilters = @Filter(type = FilterType.ANNOTATION, classes = {Controller.class, RestController.class}))
@EnableJpaRepositories(basePackages = {"pl.dormezo.mpp.dao", "pl.dormezo.mpp.mp.dao"})
@Import(CommonConfiguration.class)
public class MppTestConfig {

    // Read once when the class loads, so -Dtest.db.url must be given to the JVM running the tests;
    // without it the local mpp database on port 5432 is used. The same value feeds the
    // mpp.database.url placeholder and the DataSource.
    static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp");

    /** The program's settings; the schema is the installer's, so it is not updated at start. */
    @Bean
    public static PropertySourcesPlaceholderConfigurer properties() {
        // Static because a PropertySourcesPlaceholderConfigurer is a BeanFactoryPostProcessor:
        // Spring creates it before this configuration class, so the placeholders in other beans
        // can already be resolved.
        PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        Properties p = new Properties();
        p.put("mpp.database.url", URL);
        p.put("mpp.database.username", System.getProperty("test.db.user", "mpp"));
        p.put("mpp.database.dialect", "postgresql");
        p.put("mpp.database.autoddl.action", "skip");
        configurer.setProperties(p);
        // A placeholder with no value here or in the environment keeps its literal ${...} text
        // instead of failing the context start.
        configurer.setIgnoreUnresolvablePlaceholders(true);
        return configurer;
    }

    /** Also under "_dataSource", the name the common DatabaseUpdater asks for. */
    @Bean(name = {"dataSource", "_dataSource"})
    public DataSource dataSource() {
        // DriverManagerDataSource opens a fresh connection on each request and pools none; user
        // and password fall back to mpp.
        DriverManagerDataSource ds = new DriverManagerDataSource(URL,
                System.getProperty("test.db.user", "mpp"), System.getProperty("test.db.password", "mpp"));
        ds.setDriverClassName("org.postgresql.Driver");
        return ds;
    }

    @Bean
    public JdbcTemplate jdbcTemplate(DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }

    @Bean
    public NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
        return new NamedParameterJdbcTemplate(dataSource);
    }

    @Bean
    public DialectRegistry dialectRegistry() {
        DialectRegistry registry = new DialectRegistry();
        // Matches the mpp.database.dialect property set above, so the registry and the property
        // agree on PostgreSQL.
        registry.setDialect("postgresql");
        return registry;
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource, DialectRegistry dialectRegistry) {
        LocalContainerEntityManagerFactoryBean emf = new LocalContainerEntityManagerFactoryBean();
        emf.setDataSource(dataSource);
        // Entities are looked up in the mpp packages and in the common and license packages, the
        // same set SchemaMatchesEntitiesTest checks against the schema.
        emf.setPackagesToScan("pl.dormezo.mpp", "pl.dormezo.hyperon.common", "pl.dormezo.hyperon.license");
        emf.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        Properties p = new Properties();
        p.put("hibernate.physical_naming_strategy", "pl.dormezo.hyperon.common.utils.database.HyperonPhysicalNamingStrategy");
        // the studio's database-platform: flags are smallint columns
        p.put("hibernate.dialect", "pl.dormezo.hyperon.common.sqldialect.PostgreSQLDialect");
        // No hbm2ddl.auto is set, so Hibernate neither checks nor changes the schema at start.
        emf.setJpaProperties(p);
        return emf;
    }

    /** Declared by the program (the studio does the same), not by a scanned class. */
    @Bean
    public ExcelZipFileParameterService excelZipFileParameterService(ParameterExcelImportFacade facade, MasterExistenceChecker checker) {
        return new ExcelZipFileParameterServiceImpl(facade, checker);
    }

    @Bean
    public JpaTransactionManager transactionManager(EntityManagerFactory emf) {
        // The bean name transactionManager is the one @Transactional looks up by default, so the
        // transactional services in the scan run through this JPA manager.
        return new JpaTransactionManager(emf);
    }
}
