/*
 * Spring configuration that assembles the user version facade from three outbound ports and the
 * authorization facade. Each use case is built from one port together with the same
 * AuthorizationFacade instance. DefaultUserVersionsFacade receives all three use cases as named
 * arguments.
 */
package pl.dormezo.hyperon.studio.app.userversion

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.out.port.ChangeUserVersionViewPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.RestoreSystemVersionPort
import pl.dormezo.hyperon.studio.app.userversion.usecase.ChangeUserVersionUseCase
import pl.dormezo.hyperon.studio.app.userversion.usecase.DefaultUserVersionsFacade
import pl.dormezo.hyperon.studio.app.userversion.usecase.GetUserVersionsUseCase
import pl.dormezo.hyperon.studio.app.userversion.usecase.RestoreSystemVersionUseCase
import pl.dormezo.hyperon.studio.app.userversion.usecase.UserVersionsFacade

/**
 * Because proxyBeanMethods is false, bean methods are not intercepted. Calling
 * userVersionsFacade() directly would build a new facade rather than return the container's
 * instance.
 */
@Configuration(proxyBeanMethods = false)
open class UserVersionAppConfiguration(
    val getUserVersionsPort: GetUserVersionsPort,
    val changeUserVersionViewPort: ChangeUserVersionViewPort,
    val restoreSystemVersionPort: RestoreSystemVersionPort,
    val authorizationFacade: AuthorizationFacade
) {

    /**
     * The use cases are constructed inline, not as beans, so only the facade is registered in the
     * container and they cannot be injected anywhere else.
     */
    @Bean
    internal fun userVersionsFacade(): UserVersionsFacade =
        DefaultUserVersionsFacade(
            getVersionsUseCase = GetUserVersionsUseCase(getUserVersionsPort, authorizationFacade),
            changeUserVersionUseCase = ChangeUserVersionUseCase(changeUserVersionViewPort, authorizationFacade),
            restoreSystemVersionUseCase = RestoreSystemVersionUseCase(restoreSystemVersionPort, authorizationFacade)
        )

}
