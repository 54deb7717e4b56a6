/*
 * Checks access for the command's element type, codes and profile, then converts the command with
 * AttachToRegionEvent.from and sends the event to AttachToRegionPort. The port is called only
 * after the access check returns, and SUCCESS is returned once the port call returns.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.AttachToRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.AttachToRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.ElementType

class AttachToRegionUseCase(
  private val attachToRegionVersionsPort: AttachToRegionPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<AttachToRegionCommand, AttachToRegionResult> {

  override fun handle(input: AttachToRegionCommand): AttachToRegionResult {
    checkAuthorizationAccess(input)
    AttachToRegionEvent.from(input).let(attachToRegionVersionsPort::handle)
    return AttachToRegionResult.SUCCESS
  }

  private fun checkAuthorizationAccess(input: AttachToRegionCommand) {
    // Enum valueOf matches by constant name, so the command's type enum and ElementType must share
    // names; an unmatched name throws IllegalArgumentException before the port is called.
    authorizationFacade.checkAttachToRegionAccess(ElementType.valueOf(input.type.name),
      input.codes, input.profileCode)
  }
}
