/*
 * When the test profile is active and secured is not, this builds a filter chain that turns off
 * CSRF, applies default CORS handling and permits every request without authentication.
 */
package pl.dormezo.hyperon.studio.app.security

import mu.KotlinLogging
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import org.springframework.core.annotation.Order
import org.springframework.security.config.Customizer
import org.springframework.security.config.annotation.web.builders.HttpSecurity
import org.springframework.security.web.SecurityFilterChain

@Configuration
@Profile("test & !secured")
@Order(-2147483538)
class TestSecurityConfiguration {

	private val logger = KotlinLogging.logger { }

	@Bean
	fun filterChain(http: HttpSecurity): SecurityFilterChain {
		// This is logged when the bean is created, so a run shows which security mode was picked.
		logger.info("Security configuration: DISABLED - TEST MODE")
		return http
			.csrf { it.disable() }
			.cors(Customizer.withDefaults()) // Enable CORS for tests
			.authorizeHttpRequests { it.anyRequest().permitAll() } // Allow all requests in tests
			.build()
	}

}
