package pl.dormezo.hyperon.studio.adapter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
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
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.common.CommonConfiguration;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.studio.adapter.context.ContextAdapterConfiguration;
import pl.dormezo.hyperon.studio.adapter.core.context.ContextInspectorConfiguration;
import pl.dormezo.hyperon.studio.adapter.core.context.ContextTypesDefinitionServiceWrapperConfiguration;
import pl.dormezo.hyperon.studio.adapter.core.context.ContextWrapperConfiguration;
import pl.dormezo.hyperon.studio.adapter.core.search.SearchExternalConfiguration;
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper;
import pl.dormezo.hyperon.studio.adapter.search.SearchExternalAdapterConfiguration;
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypeEvent;
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort;
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypeEvent;
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypePort;
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextEvent;
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextPort;
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListEvent;
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort;
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextEvent;
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextPort;
import pl.dormezo.hyperon.studio.app.exception.ContextTypeCannotDeleteRootException;
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalPort;
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalQuery;
import pl.dormezo.hyperon.studio.domain.context.ContextType;
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute;
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType;
import pl.dormezo.hyperon.studio.domain.search.ContextElement;
import pl.dormezo.hyperon.studio.domain.search.SearchResult;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterServiceImpl;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelImportFacade;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.parameter.alias.MasterExistenceChecker;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * The studio's context-type and search adapters, through their own Spring configurations, over the mpp core on
 * the test database (-Dtest.db.url, -Dtest.db.user, -Dtest.db.password, as the mpp tests read them).
 */
@SpringJUnitConfig(ContextAndSearchAdaptersTest.Config.class)
class ContextAndSearchAdaptersTest {

    /** The mpp core as the studio loads it (mpp-context.xml), with the adapters' configurations. */
    @Configuration
    @EnableTransactionManagement
    @ComponentScan(basePackages = {"pl.dormezo.mpp", "pl.dormezo.hyperon.parameter", "pl.dormezo.hyperon.function"},
            excludeFilters = @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = {Controller.class, RestController.class}))
    @EnableJpaRepositories(basePackages = {"pl.dormezo.mpp.dao", "pl.dormezo.mpp.mp.dao"})
    @Import({CommonConfiguration.class, ContextTypesDefinitionServiceWrapperConfiguration.class, ContextWrapperConfiguration.class,
            ContextInspectorConfiguration.class, ContextAdapterConfiguration.class, SearchExternalConfiguration.class,
            SearchExternalAdapterConfiguration.class})
    static class Config {

        static final String URL = System.getProperty("test.db.url", "jdbc:postgresql://localhost:5432/mpp");

        @Bean
        static PropertySourcesPlaceholderConfigurer properties() {
            PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
            Properties p = new Properties();
            p.put("mpp.database.url", URL);
            p.put("mpp.database.username", System.getProperty("test.db.user", "mpp"));
            p.put("mpp.database.dialect", "postgresql");
            p.put("mpp.database.autoddl.action", "skip");
            configurer.setProperties(p);
            configurer.setIgnoreUnresolvablePlaceholders(true);
            return configurer;
        }

        @Bean(name = {"dataSource", "_dataSource"})
        DataSource dataSource() {
            DriverManagerDataSource ds = new DriverManagerDataSource(URL, System.getProperty("test.db.user", "mpp"),
                    System.getProperty("test.db.password", "mpp"));
            ds.setDriverClassName("org.postgresql.Driver");
            return ds;
        }

        @Bean
        JdbcTemplate jdbcTemplate(DataSource dataSource) {
            return new JdbcTemplate(dataSource);
        }

        @Bean
        NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
            return new NamedParameterJdbcTemplate(dataSource);
        }

        @Bean
        DialectRegistry dialectRegistry() {
            DialectRegistry registry = new DialectRegistry();
            registry.setDialect("postgresql");
            return registry;
        }

        @Bean
        LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource, DialectRegistry dialectRegistry) {
            LocalContainerEntityManagerFactoryBean emf = new LocalContainerEntityManagerFactoryBean();
            emf.setDataSource(dataSource);
            emf.setPackagesToScan("pl.dormezo.mpp", "pl.dormezo.hyperon.common", "pl.dormezo.hyperon.license");
            emf.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
            Properties p = new Properties();
            p.put("hibernate.physical_naming_strategy", "pl.dormezo.hyperon.common.utils.database.HyperonPhysicalNamingStrategy");
            p.put("hibernate.dialect", "pl.dormezo.hyperon.common.sqldialect.PostgreSQLDialect");
            emf.setJpaProperties(p);
            return emf;
        }

        @Bean
        JpaTransactionManager transactionManager(EntityManagerFactory emf) {
            return new JpaTransactionManager(emf);
        }

        @Bean
        ExcelZipFileParameterService excelZipFileParameterService(ParameterExcelImportFacade facade, MasterExistenceChecker checker) {
            return new ExcelZipFileParameterServiceImpl(facade, checker);
        }

        @Bean
        WorkSessionServiceWrapper workSessionServiceWrapper(WorkSessionService workSessionService, MppFacade mppFacade) {
            return new WorkSessionServiceWrapper(workSessionService, mppFacade);
        }
    }

    @Autowired ImportContextPort importContext;
    @Autowired CreateContextTypePort createType;
    @Autowired GetContextTypeListPort listTypes;
    @Autowired DeleteContextTypePort deleteType;
    @Autowired ExportContextPort exportContext;
    @Autowired SearchExternalPort search;

    String u = "c" + Long.toString(System.nanoTime(), 36);
    String profile = ("P" + u).toUpperCase();

    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void contextTypesAreImportedCreatedListedDeletedExportedAndSearched() {
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(u, "x"));
        String definition = "def Policy" + u + "\n  product string\n  insured Person" + u + "\ndef Person" + u + "\n  age integer\n";
        importContext.handle(new ImportContextEvent(new ByteArrayInputStream(definition.getBytes(StandardCharsets.UTF_8)), profile));
        createType.handle(new CreateContextTypeEvent(type("Risk" + u, new ContextTypeAttribute("code" + u, null, "string", false,
                GmoPersistenceTriggerType.YES, null)), profile));
        createType.handle(new CreateContextTypeEvent(type("Car" + u, new ContextTypeAttribute("risks", null, "Risk" + u, true,
                GmoPersistenceTriggerType.YES, null)), profile));
        assertThat(listTypes.handle(new GetContextTypeListEvent(profile))).extracting(ContextType::getName)
                .containsExactly("Car" + u, "Person" + u, "Policy" + u, "Risk" + u);

        deleteType.handle(new DeleteContextTypeEvent("Car" + u, profile));
        assertThatThrownBy(() -> deleteType.handle(new DeleteContextTypeEvent("Policy" + u, profile)))
                .isInstanceOf(ContextTypeCannotDeleteRootException.class);
        assertThat(listTypes.handle(new GetContextTypeListEvent(profile))).extracting(ContextType::getName)
                .containsExactly("Person" + u, "Policy" + u, "Risk" + u);
        String exported = new String(exportContext.handle(new ExportContextEvent(profile)).getBytes(), StandardCharsets.UTF_8);
        assertThat(exported).contains("def Policy" + u, "insured Person" + u, "code" + u + " string");

        SearchResult result = search.search(new SearchExternalQuery(profile, u, new SearchExternalQuery.SearchConfiguration(true, null, null,
                null, null, Set.of(ContextElement.CONTEXT_TYPE_NAME, ContextElement.CONTEXT_ATTRIBUTE_NAME), null))).getSearchResult();
        assertThat(result.getContext()).extracting(e -> e.getSearchElement().elementName() + ":" + e.getLocation().getName() + ":" + e.getValue())
                .containsExactlyInAnyOrder("CONTEXT_TYPE_NAME:Person" + u + ":Person" + u, "CONTEXT_TYPE_NAME:Policy" + u + ":Policy" + u,
                        "CONTEXT_TYPE_NAME:Risk" + u + ":Risk" + u, "CONTEXT_ATTRIBUTE_NAME:Risk" + u + ":code" + u);
        assertThat(result.getDecisionTable()).isEmpty();
        assertThat(result.getSearchReachedLimit()).isFalse();
    }

    private static ContextType type(String name, ContextTypeAttribute attribute) {
        return new ContextType(null, name, "the " + name, null, false, LocalDate.now(), List.of(attribute));
    }
}
