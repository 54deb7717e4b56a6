/*
 * Publishes springdoc beans for the runtime REST API. One bean is an API group covering every path
 * except actuator and error paths. The other is an OpenAPI model assembled in three steps: info
 * built from BuildProperties, optional server URLs, and a security scheme chosen by the security
 * type property. Because of constructor injection, this configuration needs a BuildProperties
 * bean.
 */
package pl.dormezo.hyperon.rest.configuration;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;
import io.swagger.v3.oas.models.servers.Server;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@RequiredArgsConstructor
public class SwaggerConfiguration {

    private static final String JWT_AUTH_NAME = "jwt";

    private static final String BASIC_AUTH_NAME = "basic";

    private final BuildProperties buildProperties;

    /**
     * Defaults to empty. Any value other than "basic" leads addSecurity to the JWT branch.
     */
    @Value("${oblevik.runtime-rest.security.type:}")
    private String securityType;

    @Value("${oblevik.runtime-rest.openapi.servers:}")
    private List<String> serverUrls = new ArrayList<>();

    @Bean
    public GroupedOpenApi api() {
        return GroupedOpenApi.builder()
                .group("runtime-rest-api")
                .pathsToExclude("/actuator/**", "/error.*")
                .pathsToMatch("/**")
                .build();
    }

    @Bean
    public OpenAPI oblevikRuntimeRestOpenApi() {
        // The info comes first; servers and security are then added to the same instance.
        OpenAPI openAPI = new OpenAPI().info(createInfo());
        addServers(openAPI);
        addSecurity(openAPI);
        return openAPI;
    }

    private Info createInfo() {
        final Contact contact = new Contact()
                .email("support@vendor.example")
                .name("Support Team")
                .url("https://www.vendor.example");

        return new Info().contact(contact)
                .title("Oblevik Runtime REST API")
                .description("Oblevik Runtime REST API endpoints")
                .version(buildProperties.getVersion());
    }

    private void addServers(OpenAPI api) {
        // When no URLs are configured, setServers is never called, so the model keeps whatever
        // servers it had.
        if (!serverUrls.isEmpty()) {
            List<Server> servers = serverUrls.stream()
                    .map(serverUrl -> {
                        Server server = new Server();
                        server.setUrl(serverUrl);
                        return server;
                    })
                    .toList();
            api.setServers(servers);
        }
    }

    private void addSecurity(OpenAPI api) {
        // Only an exact "basic" selects HTTP basic; an empty, unset or any other value gets a
        // bearer JWT scheme.
        if (BASIC_AUTH_NAME.equals(securityType)) {
            final SecurityScheme securityScheme = new SecurityScheme()
                    .scheme("basic")
                    .type(SecurityScheme.Type.HTTP);
            // The scheme name registered here must be the same name the security requirement
            // lists, or the requirement would point to no scheme.
            api.schemaRequirement(BASIC_AUTH_NAME, securityScheme);
            api.addSecurityItem(new SecurityRequirement().addList(BASIC_AUTH_NAME));
        } else {
            final SecurityScheme securityScheme = new SecurityScheme()
                    .scheme("bearer")
                    .type(SecurityScheme.Type.HTTP)
                    .bearerFormat("JWT");
            api.schemaRequirement(JWT_AUTH_NAME, securityScheme);
            api.addSecurityItem(new SecurityRequirement().addList(JWT_AUTH_NAME));
        }
    }

}
