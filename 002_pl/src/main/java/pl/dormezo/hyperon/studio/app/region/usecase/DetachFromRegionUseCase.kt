/*
 * Checks that the profile may detach the given codes of one element type from a region, then turns
 * the command into an event and hands it to the detach port, returning a fixed success result. The
 * check runs first, so the port is reached only after it returns.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.DetachFromRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DetachFromRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.ElementType

class DetachFromRegionUseCase(
    private val detachFromRegionPort: DetachFromRegionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<DetachFromRegionCommand, DetachFromRegionResult> {

    override fun handle(input: DetachFromRegionCommand) =
        input
            .apply { checkAuthorizationAccess(input) }
            .let {
                DetachFromRegionEvent.from(it)
            }
            .let {
                detachFromRegionPort.handle(it)
                DetachFromRegionResult.SUCCESS
            }

    private fun checkAuthorizationAccess(input: DetachFromRegionCommand) {
        // ElementType.valueOf matches by constant name, so it throws IllegalArgumentException when
        // input.type.name has no ElementType constant with the same spelling.
        authorizationFacade.checkDetachFromRegionAccess(
            ElementType.valueOf(input.type.name),
            input.codes,
            input.profileCode
        )
    }
}
