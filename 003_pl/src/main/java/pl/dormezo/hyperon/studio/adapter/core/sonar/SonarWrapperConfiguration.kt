/*
 * Registers the wrapper through which studio code asks the core for a function's analysis report.
 */
package pl.dormezo.hyperon.studio.adapter.core.sonar

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.sonar.SonarService

@Configuration
class SonarWrapperConfiguration(private val sonarService: SonarService) {

    @Bean
    fun sonarServiceWrapper() = SonarServiceWrapper(sonarService)
}
