/*
 * Updates one tag. The access check runs before any event is built. The command is then turned
 * into an UpdateTagEvent, passed to UpdateTagPort, and SUCCESS is returned once that call
 * completes.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagResult
import pl.dormezo.hyperon.studio.app.tag.out.port.UpdateTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.UpdateTagPort

class UpdateTagUseCase(
    private val updateTagPort: UpdateTagPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<UpdateTagCommand, UpdateTagResult> {

    override fun handle(input: UpdateTagCommand): UpdateTagResult {
        authorizationFacade.checkUpdateTagAccess()
        val event = input.let { UpdateTagEvent.from(it) }
        updateTagPort.handle(event)
        return UpdateTagResult.SUCCESS
    }
}
