package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagResult
import pl.dormezo.hyperon.studio.app.tag.out.port.CreateTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.CreateTagPort

/**
 * Use case for creating a new tag.
 */
class CreateTagUseCase(
    private val createTagPort: CreateTagPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateTagCommand, CreateTagResult> {

    /**
     * The access check runs before the event is built. Its result is unused, so a check that
     * throws stops the call before the port is reached. SUCCESS is returned whenever the port
     * returns normally.
     */
    override fun handle(input: CreateTagCommand): CreateTagResult {
        // Check if user has access to create tags
        authorizationFacade.checkCreateTagAccess()

        // Create the event
        val event = CreateTagEvent.from(input)

        // Call the port to handle the event
        createTagPort.handle(event)

        // Return success result
        return CreateTagResult.SUCCESS
    }
}
