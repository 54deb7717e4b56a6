/*
 * Defines the OpenAPI documentation: one API group covering all paths except actuator and error
 * endpoints, plus document metadata whose version comes from the build properties. A server URL is
 * added only when hyperon.runtime-rest.url is set and not blank.
 */
package pl.dormezo.hyperon.rest.configuration;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.servers.Server;

import java.util.List;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.core.GroupedOpenApi;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AllArgsConstructor
public class SwaggerConfiguration {

	private final BuildProperties buildProperties;

	@Bean
	public GroupedOpenApi api() {
		return GroupedOpenApi
				.builder()
				.group("runtimer-rest-api")
				.pathsToExclude("/actuator/**", "/error.*")
				.pathsToMatch("/**")
				.build();
	}

	@Bean
	public OpenAPI hyperonRuntimeRestOpenApi(@Value("${hyperon.runtime-rest.url:}") String runtimeRestUrl) {
		// An unset property resolves to an empty string through the empty default after the colon.
		// isBlank treats that like a whitespace-only value such as "  ", and no servers entry is
		// added.
		if (StringUtils.isBlank(runtimeRestUrl)) {
			return new OpenAPI().info(createInfo());
		}
		return new OpenAPI()
				.servers(List.of(new Server().url(runtimeRestUrl)))
				.info(createInfo());
	}

	private Info createInfo() {
		Contact contact = new Contact().email("support@vendor.example").name("Product Team").url("https://www.vendor.example");
		// The version is read from the injected BuildProperties, so that bean must exist for this
		// configuration to start.
		return new Info()
				.contact(contact)
				.title("Hyperon runtime REST API")
				.description("Hyperon runtime REST API endpoints")
				.version(buildProperties.getVersion());
	}
}
