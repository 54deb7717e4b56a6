/*
 * Exposes the get-all and save-all config parameter adapters as beans that share one
 * ConfigParamsServiceWrapper. The wrapper may be absent, so the configuration can be built without
 * it through Builder, but creating either bean then fails.
 */
package pl.dormezo.hyperon.studio.adapter.configparam

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.configparam.ConfigParamsServiceWrapper

@Configuration(proxyBeanMethods = false)
class ConfigParamAdapterConfiguration(
    private val configParamsServiceAdapter: ConfigParamsServiceWrapper? = null
) {

    @Bean
    internal fun getAllConfigParamsPort(): GetAllConfigParamsAdapter =
        GetAllConfigParamsAdapter(requireNotNull(configParamsServiceAdapter))

    @Bean
    internal fun saveAllConfigParamsAdapter(): SaveAllConfigParamsAdapter =
        SaveAllConfigParamsAdapter(requireNotNull(configParamsServiceAdapter))

    data class Builder(
        private var configParamsServiceWrapper: ConfigParamsServiceWrapper? = null
    ) {
        fun configParamsServiceAdapter(
            configParamsServiceWrapper: ConfigParamsServiceWrapper
        ) = apply { this.configParamsServiceWrapper = configParamsServiceWrapper }

        // Passes the wrapper on as set, possibly null; the bean methods check it.
        fun build(): ConfigParamAdapterConfiguration =
            ConfigParamAdapterConfiguration(configParamsServiceWrapper)
    }
}
