/*
 * Deletes a user identified by login, but only after a delete-access check for that login.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.DeleteUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.DeleteUserResult
import pl.dormezo.hyperon.studio.app.user.out.port.DeleteUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.DeleteUserPort

internal class DeleteUserUseCase(
  private val deleteUserPort: DeleteUserPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteUserCommand, DeleteUserResult> {
  /**
   * The check runs inside apply before the event is built, so if it throws, the port is never
   * called. The port's return value is discarded, and SUCCESS is returned whenever no exception
   * escapes.
   */
  override fun handle(input: DeleteUserCommand) = input
    .apply { authorizationFacade.checkDeleteUserAccess(userLogin) }
    .let { DeleteUserEvent(it.userLogin) }
    .let(deleteUserPort::handle)
    .let { DeleteUserResult.SUCCESS }
}
