/*
 * Deletes one version of a region in the same order as region deletion. It checks access for the
 * profile, throws if an active work session exists, sends a DeleteVersionEvent to the port, then
 * publishes whatever session the port reports afterwards. The access check is placed ahead of the
 * session lookup and the deletion.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.exception.CannotDeleteVersionIfWorkSessionIsActiveException
import pl.dormezo.hyperon.studio.app.region.dto.DeleteVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteVersionResult
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteVersionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteVersionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetActiveWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort

class DeleteVersionUseCase(
    private val deleteVersionPort: DeleteVersionPort,
    private val getActiveWorkSessionPort: GetActiveWorkSessionPort,
    private val publishWorkSessionPort: PublishWorkSessionPort,
    private val labelMessageFactory: LabelMessageFactory,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteVersionCommand, DeleteVersionResult> {

    override fun handle(input: DeleteVersionCommand): DeleteVersionResult {
        authorizationFacade.checkDeleteVersionAccess(input.profileCode)

        checkIfWorkSessionIsAlreadyActive(input)
        deleteVersion(input)
        publishWorkSessionIfExists(input)
        return DeleteVersionResult.SUCCESS
    }

    /**
     * The exception takes region code, version number, then profile code, an order that differs
     * from the event constructor below.
     */
    private fun checkIfWorkSessionIsAlreadyActive(input: DeleteVersionCommand) {
        getActiveWorkSessionPort.handle()?.let {
            throw CannotDeleteVersionIfWorkSessionIsActiveException(input.regionCode, input.versionNumber, input.profileCode)
        }
    }

    /**
     * DeleteVersionEvent is built positionally as region code, profile code, version number;
     * reordering these arguments would pass wrong values wherever the types happen to match.
     */
    private fun deleteVersion(input: DeleteVersionCommand) {
        deleteVersionPort.handle(DeleteVersionEvent(input.regionCode, input.profileCode, input.versionNumber))
    }

    /**
     * As in region deletion, the port is queried a second time, and only a returned session is
     * published, identified by its header id.
     */
    private fun publishWorkSessionIfExists(input: DeleteVersionCommand) {
        getActiveWorkSessionPort.handle()?.let {
            publishWorkSessionPort.handle(createPublishWorkSessionEvent(it.header.id, input))
        }
    }

    /**
     * Region and version are joined into one label argument, so region "R1" with version 3 gives
     * "R1/3", followed by the profile code.
     */
    private fun createPublishWorkSessionEvent(workSessionId: Int, input: DeleteVersionCommand): PublishWorkSessionEvent {
        return PublishWorkSessionEvent(
            id = workSessionId,
            description = labelMessageFactory.create(
                "region.version.delete.commitWorkSession",
                "${input.regionCode}/${input.versionNumber}",
                input.profileCode
            )
        )
    }
}
