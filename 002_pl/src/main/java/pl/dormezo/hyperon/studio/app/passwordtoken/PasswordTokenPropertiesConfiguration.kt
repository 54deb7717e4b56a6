/*
 * Registers PasswordTokenProperties with Spring so it is bound from configuration and can be
 * injected.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken

import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Configuration

@Configuration
@EnableConfigurationProperties(PasswordTokenProperties::class)
internal class PasswordTokenPropertiesConfiguration
