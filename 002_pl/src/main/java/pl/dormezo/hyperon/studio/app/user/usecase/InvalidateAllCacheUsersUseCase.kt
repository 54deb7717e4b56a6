/*
 * Invalidates all cached users after an access check, sending the port an empty event because
 * nothing in the command is read.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersResult
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateAllCacheUsersEvent
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateAllCacheUsersPort

/**
 * Unlike the other use cases shown, this class is public rather than internal.
 */
class InvalidateAllCacheUsersUseCase(
  private val invalidateAllCacheUsersPort: InvalidateAllCacheUsersPort,
  private val authorizationFacade: AuthorizationFacade

) : UseCase<InvalidateAllCacheUsersCommand, InvalidateAllCacheUsersResult> {

  /**
   * The port's return value is dropped, and SUCCESS is returned whenever the check and the port
   * call finish without throwing.
   */
  override fun handle(input: InvalidateAllCacheUsersCommand) = input
    .apply { authorizationFacade.checkInvalidateAllCacheUsersAccess() }
    .let { InvalidateAllCacheUsersEvent() }
    .let(invalidateAllCacheUsersPort::handle)
    .let { InvalidateAllCacheUsersResult.SUCCESS }

}
