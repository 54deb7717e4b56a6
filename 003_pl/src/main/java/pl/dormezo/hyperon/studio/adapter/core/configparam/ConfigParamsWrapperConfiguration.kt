/*
 * Registers a ConfigParamsServiceWrapper bean around the ConfigParamsService that Spring injects
 * into this configuration's constructor.
 */
package pl.dormezo.hyperon.studio.adapter.core.configparam

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.configuration.ConfigParamsService

@Configuration
class ConfigParamsWrapperConfiguration(private val configParamsService: ConfigParamsService) {

    /**
     * The wrapper is a singleton bean, so one instance serves the whole context.
     */
    @Bean
    internal fun configParamsServiceWrapper(): ConfigParamsServiceWrapper {
        return ConfigParamsServiceWrapper(configParamsService)
    }

}
