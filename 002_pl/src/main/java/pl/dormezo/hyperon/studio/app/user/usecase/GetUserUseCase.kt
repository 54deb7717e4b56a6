/*
 * Loads a single user after a read-access check, converting the query into a port event and the
 * port's answer into a result DTO.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.GetUserQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserResult
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserPort

internal class GetUserUseCase(
  private val getUserPort: GetUserPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<GetUserQuery, GetUserResult> {
  /**
   * Both conversions are done by the from factories of the event and result types, so field
   * mapping changes belong there.
   */
  override fun handle(input: GetUserQuery) = input
    .apply { authorizationFacade.checkGetUserAccess() }
    .let(GetUserEvent::from)
    .let(getUserPort::handle)
    .let(GetUserResult::from)
}
