/*
 * Builds the config-parameter facade as a Spring bean. The injected read port, write port and
 * authorization facade become one use case per operation. Both use cases go into
 * DefaultConfigParamFacade, which the REST controller calls.
 */
package pl.dormezo.hyperon.studio.app.configparam

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.configparam.out.port.GetAllConfigParamsPort
import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsPort
import pl.dormezo.hyperon.studio.app.configparam.usecase.ConfigParamFacade
import pl.dormezo.hyperon.studio.app.configparam.usecase.DefaultConfigParamFacade
import pl.dormezo.hyperon.studio.app.configparam.usecase.GetAllConfigParamsUseCase
import pl.dormezo.hyperon.studio.app.configparam.usecase.SaveAllConfigParamsUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods off, bean methods are not intercepted, so calling configParamFacade()
 * directly would build a new facade instead of returning the container's one.
 */
@Configuration(proxyBeanMethods = false)
internal class ConfigParamAppConfiguration(
    private val getAllConfigParamsPort: GetAllConfigParamsPort,
    private val saveAllConfigParamsPort: SaveAllConfigParamsPort,
    private val authorizationFacade: AuthorizationFacade
) {

    @Bean
    fun configParamFacade(): ConfigParamFacade = DefaultConfigParamFacade(
        getAllConfigParamsUseCase = GetAllConfigParamsUseCase(getAllConfigParamsPort, authorizationFacade),
        saveAllConfigParamsUseCase = SaveAllConfigParamsUseCase(saveAllConfigParamsPort, authorizationFacade),
    )

}
