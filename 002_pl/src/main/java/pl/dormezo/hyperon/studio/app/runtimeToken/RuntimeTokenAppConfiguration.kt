/*
 * Builds the runtime token facade from three use cases, one each for listing, creating and
 * deleting tokens. Each use case gets its own port together with the shared authorization facade,
 * and all the ports and that facade are injected into this configuration's constructor. With
 * proxyBeanMethods set to false, bean methods are not intercepted, so calling runtimeTokenFacade
 * directly builds a new facade each time instead of returning the registered bean.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.CreateRuntimeTokenPort
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.DeleteRuntimeTokenPort
import pl.dormezo.hyperon.studio.app.runtimeToken.out.port.GetRuntimeTokenListPort
import pl.dormezo.hyperon.studio.app.runtimeToken.usecases.CreateRuntimeTokenUseCase
import pl.dormezo.hyperon.studio.app.runtimeToken.usecases.DefaultRuntimeTokenFacade
import pl.dormezo.hyperon.studio.app.runtimeToken.usecases.DeleteRuntimeTokenUseCase
import pl.dormezo.hyperon.studio.app.runtimeToken.usecases.GetRuntimeTokenListUseCase
import pl.dormezo.hyperon.studio.app.runtimeToken.usecases.RuntimeTokenFacade
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * The runtime token facade that RuntimeTokenController calls; its use cases are built here and are
 * not beans.
 */
@Configuration(proxyBeanMethods = false)
internal class RuntimeTokenAppConfiguration(
    private val getRuntimeTokenListPort: GetRuntimeTokenListPort,
    private val createRuntimeTokenPort: CreateRuntimeTokenPort,
    private val deleteRuntimeTokenPort: DeleteRuntimeTokenPort,
    private val authorizationFacade: AuthorizationFacade
) {

    /**
     * Spring calls this once to register the facade; the use cases exist only inside it and are
     * never beans of their own.
     */
    @Bean
    internal fun runtimeTokenFacade(): RuntimeTokenFacade {
        return DefaultRuntimeTokenFacade(
            GetRuntimeTokenListUseCase(getRuntimeTokenListPort, authorizationFacade),
            CreateRuntimeTokenUseCase(createRuntimeTokenPort, authorizationFacade),
            DeleteRuntimeTokenUseCase(deleteRuntimeTokenPort, authorizationFacade)
        )
    }

}
