/*
 * Deletes a region for a profile in four fixed steps. First it checks the caller's delete-region
 * access, then it refuses if the work-session port reports an active session. Next it sends a
 * DeleteRegionEvent to the delete port, and finally it asks for the active session again and
 * publishes it if one is returned. An exception in any step stops the later ones, so nothing is
 * deleted after a failed check.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.exception.CannotDeleteRegionIfWorkSessionIsActiveException
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetActiveWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort

class DeleteRegionUseCase(
    private val deleteRegionPort: DeleteRegionPort,
    private val getActiveWorkSessionPort: GetActiveWorkSessionPort,
    private val publishWorkSessionPort: PublishWorkSessionPort,
    private val labelMessageFactory: LabelMessageFactory,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteRegionCommand, DeleteRegionResult> {

    /**
     * Returns SUCCESS only after every step finishes; failures surface as exceptions, never as
     * another result value.
     */
    override fun handle(input: DeleteRegionCommand): DeleteRegionResult {
        authorizationFacade.checkDeleteRegionAccess(input.profileCode)
        checkIfWorkSessionIsAlreadyActive(input)
        deleteRegion(input)
        publishWorkSessionIfExists(input)
        return DeleteRegionResult.SUCCESS
    }


    /**
     * Any non-null session triggers the exception, whatever it contains; the session itself is not
     * inspected.
     */
    private fun checkIfWorkSessionIsAlreadyActive(input: DeleteRegionCommand) {
        getActiveWorkSessionPort.handle()?.let {
            throw CannotDeleteRegionIfWorkSessionIsActiveException(input.regionCode, input.profileCode)
        }
    }

    private fun deleteRegion(input: DeleteRegionCommand) {
        deleteRegionPort.handle(DeleteRegionEvent(input.regionCode, input.profileCode))
    }

    /**
     * Calls the port again rather than reusing the earlier answer; when a session comes back, its
     * header id selects the session to publish.
     */
    private fun publishWorkSessionIfExists(input: DeleteRegionCommand) {
        getActiveWorkSessionPort.handle()?.let {
            publishWorkSessionPort.handle(createPublishWorkSessionEvent(it.header.id, input))
        }
    }

    /**
     * The commit description comes from the label key, with region code and profile code as
     * arguments in that order.
     */
    private fun createPublishWorkSessionEvent(workSessionId: Int, input: DeleteRegionCommand): PublishWorkSessionEvent {
        return PublishWorkSessionEvent(
            id = workSessionId,
            description = labelMessageFactory.create("region.delete.commitWorkSession", input.regionCode, input.profileCode)
        )
    }
}
