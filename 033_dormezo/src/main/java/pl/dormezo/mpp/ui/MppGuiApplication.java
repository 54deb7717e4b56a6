package pl.dormezo.mpp.ui;

import com.vaadin.spring.annotation.EnableVaadin;
import com.vaadin.spring.server.SpringVaadinServlet;
import com.zaxxer.hikari.HikariDataSource;

import javax.servlet.MultipartConfigElement;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.autoconfigure.orm.jpa.EntityManagerFactoryDependsOnPostProcessor;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

import pl.dormezo.hyperon.common.CommonConfiguration;
import pl.dormezo.hyperon.common.security.HyperonUserDetailsService;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;
import pl.dormezo.hyperon.license.LicenseConfiguration;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterServiceImpl;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelImportFacade;
import pl.dormezo.mpp.mp.service.parameter.alias.MasterExistenceChecker;

/**
 * The mpp GUI: the Vaadin UI root ({@link MppUI}) over the mpp core, the common security and the
 * licence module, on the database of spring.datasource. The integration controllers of the mpp core
 * are not scanned: the GUI's own superpack download and upload take the same paths.
 */
@SpringBootApplication
@EnableVaadin
@Import({CommonConfiguration.class, LicenseConfiguration.class})
@EntityScan(basePackages = {"pl.dormezo.mpp", "pl.dormezo.hyperon.common", "pl.dormezo.hyperon.license"})
public class MppGuiApplication {

    public static void main(String[] args) {
        SpringApplication.run(MppGuiApplication.class, args);
    }

    /**
     * The one pool, also under the names the mpp core and the engine starter ask for.
     */
    @Bean(name = {"dataSource", "_dataSource", "hyperonDataSource"})
    @Primary
    public DataSource dataSource(DataSourceProperties properties) {
        return properties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
    }

    /**
     * The engine's SQL dialect, read by HyperonPhysicalNamingStrategy when Hibernate maps the entities.
     */
    @Bean
    public DialectRegistry dialectRegistry(@Value("${mpp.database.dialect}") String dialect) {
        DialectRegistry registry = new DialectRegistry();
        registry.setDialect(dialect);
        return registry;
    }

    @Bean
    public static EntityManagerFactoryDependsOnPostProcessor entityManagerFactoryDependsOnDialect() {
        return new EntityManagerFactoryDependsOnPostProcessor("dialectRegistry");
    }

    /**
     * Declared by the program (the studio does the same), not by a scanned class.
     */
    @Bean
    public ExcelZipFileParameterService excelZipFileParameterService(ParameterExcelImportFacade facade,
                                                                     MasterExistenceChecker checker) {
        return new ExcelZipFileParameterServiceImpl(facade, checker);
    }

    @Bean
    public HyperonUserDetailsService userDetailsService(UserManagementDao userManagementDao, UsersCacheManager userCache,
                                                        SystemUserMapper userMapper) {
        return new HyperonUserDetailsService(userManagementDao, userCache, userMapper);
    }

    /**
     * Users of the database sign in by form; Vaadin guards its own requests against forgery, and the
     * session cookie's SameSite setting (application.yml) keeps other sites' forms off the superpack paths.
     */
    @Bean
    public SecurityFilterChain guiSecurityFilterChain(HttpSecurity http) throws Exception {
        http.authorizeRequests(requests -> requests.anyRequest().authenticated())
                .formLogin()
                .and().csrf().disable();
        return http.build();
    }

    @Bean
    public ServletRegistrationBean<SpringVaadinServlet> vaadinServlet() {
        ServletRegistrationBean<SpringVaadinServlet> registration =
                new ServletRegistrationBean<>(new SpringVaadinServlet(), "/*", "/VAADIN/*");
        registration.setName("vaadinServlet");
        registration.setAsyncSupported(true);
        return registration;
    }

    /**
     * The GUI's own REST handlers (superpack download and upload) by their exact paths, which the
     * servlet container prefers to the Vaadin servlet's "/*".
     */
    @Bean
    public ServletRegistrationBean<DispatcherServlet> superpackServlet(WebApplicationContext context,
                                                                       MultipartConfigElement multipartConfig) {
        ServletRegistrationBean<DispatcherServlet> registration = new ServletRegistrationBean<>(
                new DispatcherServlet(context), "/superpack/download", "/superpack/upload");
        registration.setName("superpackServlet");
        registration.setMultipartConfig(multipartConfig);
        return registration;
    }

    /**
     * The mpp core's services, DAOs and Spring Data repositories.
     */
    @Configuration
    @EnableMethodSecurity(securedEnabled = true, prePostEnabled = false)
    @ComponentScan(basePackages = {"pl.dormezo.mpp", "pl.dormezo.hyperon.parameter", "pl.dormezo.hyperon.function"},
            excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
                    pattern = "pl\\.dormezo\\.mpp\\.integration\\.controller\\..*"))
    @EnableJpaRepositories(basePackages = {"pl.dormezo.mpp.dao", "pl.dormezo.mpp.mp.dao"})
    static class MppCoreConfiguration {
    }
}
