/*
 * Boots the runtime REST service as a WAR in an external servlet container, which calls configure
 * to add a properties initializer and turn off the banner. The annotation drops Liquibase,
 * security and LDAP health auto-configuration, and the context's Servlet bean is mounted at the
 * root path.
 */
package pl.dormezo.hyperon.rest;

import javax.servlet.Servlet;

import org.springframework.boot.Banner;
import org.springframework.boot.actuate.autoconfigure.ldap.LdapHealthContributorAutoConfiguration;
import org.springframework.boot.actuate.autoconfigure.security.servlet.ManagementWebSecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.annotation.Bean;

import pl.dormezo.hyperon.rest.configuration.HyperonRuntimeRestPropertiesInitializer;

/**
 * Boot sets up no schema migration or security filter chain here because these auto-configurations
 * are excluded.
 */
@SpringBootApplication(
        exclude = {
                LiquibaseAutoConfiguration.class,
                SecurityAutoConfiguration.class,
                ManagementWebSecurityAutoConfiguration.class,
                LdapHealthContributorAutoConfiguration.class
        }
)
public class HyperonRuntimeRestWarApplication extends SpringBootServletInitializer {

    @Bean
    public ServletRegistrationBean<Servlet> servletBean(Servlet servlet) {
        return new ServletRegistrationBean<>(servlet, "/*");
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        // Initializers run before the context refreshes, so properties they set are already
        // visible while beans are created.
        return application
                .sources(HyperonRuntimeRestWarApplication.class)
                .initializers(new ApplicationContextInitializer[]{new HyperonRuntimeRestPropertiesInitializer()})
                .bannerMode(Banner.Mode.OFF);
    }
}
