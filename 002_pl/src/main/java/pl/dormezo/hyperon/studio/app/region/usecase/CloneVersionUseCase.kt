/*
 * Handles a clone-version command by checking clone access for the profile, building a
 * CloneVersionEvent and passing it to CloneVersionPort, then returning SUCCESS. The check precedes
 * the port call, so an exception from it means no event reaches the port.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.CloneVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.CloneVersionResult
import pl.dormezo.hyperon.studio.app.region.out.port.CloneVersionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.CloneVersionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CloneVersionUseCase(
  private val cloneVersionPort: CloneVersionPort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<CloneVersionCommand, CloneVersionResult> {

  override fun handle(input: CloneVersionCommand): CloneVersionResult {
    authorizationFacade.checkCloneVersionAccess(input.profileCode)
    createEvent(input).let(cloneVersionPort::handle)
    return CloneVersionResult.SUCCESS
  }

  private fun createEvent(input: CloneVersionCommand): CloneVersionEvent {
    val regionCloneVersion =
      CloneVersionEvent.CloneVersion(input.cloneVersion.versionNumber,
        input.cloneVersion.description)
    // The command's top-level versionNumber and the nested cloneVersion.versionNumber go into
    // separate event fields; swapping them would change which version the event names in each
    // position.
    return CloneVersionEvent(input.regionCode, input.profileCode,
      input.versionNumber, regionCloneVersion)
  }
}
