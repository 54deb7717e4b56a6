/*
 * Returns the list of all users to a caller who passes the list access check.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.GetUserListQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserListResult
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListPort

internal class GetUserListUseCase(
  private val getUserListPort: GetUserListPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<GetUserListQuery, GetUserListResult> {
  /**
   * Apart from starting the chain, the query is not read. An empty event asks the port for every
   * user, and GetUserListResult.from maps the port's answer into the result.
   */
  override fun handle(input: GetUserListQuery) = input
    .apply { authorizationFacade.checkGetUsersAccess() }
    .let { GetUserListEvent() }
    .let(getUserListPort::handle)
    .let(GetUserListResult::from)
}
