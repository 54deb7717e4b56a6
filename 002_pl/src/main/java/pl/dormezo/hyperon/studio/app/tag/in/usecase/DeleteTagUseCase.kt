package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagResult
import pl.dormezo.hyperon.studio.app.tag.out.port.DeleteTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.DeleteTagPort

/**
 * Use case for deleting a tag.
 */
class DeleteTagUseCase(
    private val deleteTagPort: DeleteTagPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DeleteTagCommand, DeleteTagResult> {

    /**
     * The order matches create: the access check comes before the event, so a check that throws
     * prevents any deletion. The port's outcome is never inspected, and SUCCESS follows any normal
     * return.
     */
    override fun handle(input: DeleteTagCommand): DeleteTagResult {
        // Check if user has access to delete tags
        authorizationFacade.checkDeleteTagAccess()

        // Create the event
        val event = DeleteTagEvent.from(input)

        // Call the port to handle the event
        deleteTagPort.handle(event)

        // Return success result
        return DeleteTagResult.SUCCESS
    }
}
