/*
 * Handles an add-timeline command by checking the caller's access for the profile, rebuilding the
 * command as an AddTimelineEvent and handing it to AddTimelinePort. Authorization runs first, so
 * any exception it throws stops the port call. The result is always the SUCCESS constant, so
 * failures reach the caller only as exceptions from the facade or the port.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.AddTimelineCommand
import pl.dormezo.hyperon.studio.app.region.dto.AddTimelineResult
import pl.dormezo.hyperon.studio.app.region.out.port.AddTimelineEvent
import pl.dormezo.hyperon.studio.app.region.out.port.AddTimelinePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class AddTimelineUseCase(
  private val addTimelinePort: AddTimelinePort,
  private val authorizationFacade: AuthorizationFacade
) : UseCase<AddTimelineCommand, AddTimelineResult> {

  override fun handle(input: AddTimelineCommand): AddTimelineResult {
    authorizationFacade.checkAddTimelineAccess(input.profileCode)
    createEvent(input).let(addTimelinePort::handle)
    return AddTimelineResult.SUCCESS
  }

  /**
   * Copies the version number and validFrom from the command's nested addTimeline into the event's
   * own nested type, so the event holds no reference to the command.
   */
  private fun createEvent(input: AddTimelineCommand): AddTimelineEvent {
    val timeline =
      AddTimelineEvent.AddTimeline(input.addTimeline.versionNumber,
        input.addTimeline.validFrom)
    return AddTimelineEvent(input.regionCode, input.profileCode, timeline)
  }
}
