/*
 * Exposes the protostuff-based HTTP message converter as a Spring bean.
 */
package pl.dormezo.hyperon.rest.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProtobufConfiguration {

	@Bean
	public ProtobufHttpMessageConverter protobufHttpMessageConverter() {
		return new ProtobufHttpMessageConverter();
	}
}
