/*
 * Spring configuration, inactive under the "test" profile, that loads bean definitions from every
 * mpp-context.xml found on the classpath, imports LiquibaseConfiguration and registers a
 * placeholder configurer for property resolution.
 */
package pl.dormezo.hyperon.studio.adapter.core

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Import
import org.springframework.context.annotation.ImportResource
import org.springframework.context.annotation.Profile
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer
import pl.dormezo.hyperon.common.configuration.LiquibaseConfiguration

@Configuration
@Profile("!test")
@ImportResource("classpath*:mpp-context.xml")
@Import(LiquibaseConfiguration::class)
class CoreConfiguration {

    @Bean
    fun propertySourcesPlaceholderConfigurer(): PropertySourcesPlaceholderConfigurer {
        val configurer = PropertySourcesPlaceholderConfigurer()
        // Unresolvable ${...} placeholders stay as literal text instead of failing context
        // startup.
        configurer.setIgnoreUnresolvablePlaceholders(true)
        return configurer
    }
}
