/*
 * Boots a Spring Boot servlet web application with a properties initializer and several
 * auto-configurations turned off, and serves every REST controller under one "/api" prefix.
 */
package pl.dormezo.hyperon.rest;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.actuate.autoconfigure.ldap.LdapHealthContributorAutoConfiguration;
import org.springframework.boot.actuate.autoconfigure.security.servlet.ManagementWebSecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import pl.dormezo.hyperon.rest.configuration.HyperonRuntimeRestPropertiesInitializer;

/**
 * These auto-configurations are skipped even when on the classpath, so startup runs no Liquibase
 * migrations and installs no default Spring Security filter chain.
 */
@SpringBootApplication(
        exclude = {LiquibaseAutoConfiguration.class, SecurityAutoConfiguration.class, ManagementWebSecurityAutoConfiguration.class,
                LdapHealthContributorAutoConfiguration.class})
public class HyperonRuntimeRESTApiApplication implements WebMvcConfigurer {
    public static void main(String[] args) {
        // Initializers run before bean definitions are loaded, so properties the initializer
        // contributes can still sway auto-configuration.
        new SpringApplicationBuilder(HyperonRuntimeRESTApiApplication.class)
                .web(WebApplicationType.SERVLET)
                .initializers(new ApplicationContextInitializer[]{new HyperonRuntimeRestPropertiesInitializer()})
                .run(args);
    }

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        // A @RestController mapping "/x" is served at "/api/x", while other handler types keep
        // their paths unprefixed.
        configurer.addPathPrefix("/api", HandlerTypePredicate.forAnnotation(RestController.class));
    }

}
