/*
 * Fetches a user's login history by login and maps each entry to a result event that holds only
 * its date and status.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.GetUserLoginHistoryQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserLoginHistoryResult
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserLoginHistoryEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserLoginHistoryPort

internal class GetUserLoginHistoryUseCase(
  private val getUserLoginHistoryPort: GetUserLoginHistoryPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<GetUserLoginHistoryQuery, GetUserLoginHistoryResult> {
  /**
   * The access check is called without the login, unlike the deletion check. Mapping keeps the
   * port's order, and an empty history produces a result with no events.
   */
  override fun handle(input: GetUserLoginHistoryQuery) = input
    .apply { authorizationFacade.checkGetUserLoginHistoryAccess() }
    .let { GetUserLoginHistoryEvent(it.userLogin) }
    .let(getUserLoginHistoryPort::handle)
    .map { GetUserLoginHistoryResult.UserHistoryEvent(it.date, it.status) }
    .let(::GetUserLoginHistoryResult)
}
