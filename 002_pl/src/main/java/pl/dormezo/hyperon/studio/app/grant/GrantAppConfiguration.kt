/*
 * Wires the grant module for Spring by building one facade from four output ports and the shared
 * authorization facade. Each use case gets its own port plus that same authorization facade
 * instance.
 */
package pl.dormezo.hyperon.studio.app.grant

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.grant.out.port.CreateGrantPort
import pl.dormezo.hyperon.studio.app.grant.out.port.DeleteGrantPort
import pl.dormezo.hyperon.studio.app.grant.out.port.GetAllGrantsPort
import pl.dormezo.hyperon.studio.app.grant.out.port.UpdateGrantPort
import pl.dormezo.hyperon.studio.app.grant.usecase.CreateGrantUseCase
import pl.dormezo.hyperon.studio.app.grant.usecase.DeleteGrantUseCase
import pl.dormezo.hyperon.studio.app.grant.usecase.GetAllGrantsUseCase
import pl.dormezo.hyperon.studio.app.grant.usecase.UpdateGrantUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods set to false, a direct call to grantFacade() builds a new facade instead
 * of returning the registered bean.
 */
@Configuration(proxyBeanMethods = false)
class GrantAppConfiguration(
  private val createGrantPort: CreateGrantPort,
  private val getAllGrantsPort: GetAllGrantsPort,
  private val deleteGrantPort: DeleteGrantPort,
  private val updateGrantPort: UpdateGrantPort,
  private val authorizationFacade: AuthorizationFacade,
) {

  /**
   * The use cases are created inline, so they are not beans and cannot be injected elsewhere.
   */
  @Bean
  internal fun grantFacade() = DefaultGrantFacade(
    CreateGrantUseCase(createGrantPort, authorizationFacade),
    GetAllGrantsUseCase(getAllGrantsPort, authorizationFacade),
    DeleteGrantUseCase(deleteGrantPort, authorizationFacade),
    UpdateGrantUseCase(updateGrantPort, authorizationFacade),
  )
}
