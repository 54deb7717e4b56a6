/*
 * Deletes a region's timeline for a profile. Once the delete-timeline access check passes, it
 * sends one DeleteTimelineEvent to the port and reports SUCCESS, with no work-session check,
 * unlike region and version deletion.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.DeleteTimelineCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteTimelineResult
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteTimelineEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteTimelinePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteTimelineUseCase(
    private val deleteTimelinePort: DeleteTimelinePort,
    private val authorizationFacade: AuthorizationFacade
) :
    UseCase<DeleteTimelineCommand, DeleteTimelineResult> {

    override fun handle(input: DeleteTimelineCommand): DeleteTimelineResult {
        authorizationFacade.checkDeleteTimelineAccess(input.profileCode)

        deleteTimelinePort.handle(input.createEvent())
        return DeleteTimelineResult.SUCCESS
    }

    /**
     * Built with named arguments, so the region and profile codes cannot be swapped by reordering.
     */
    private fun DeleteTimelineCommand.createEvent() =
        DeleteTimelineEvent(
            regionCode = regionCode,
            profileCode = profileCode
        )
}
