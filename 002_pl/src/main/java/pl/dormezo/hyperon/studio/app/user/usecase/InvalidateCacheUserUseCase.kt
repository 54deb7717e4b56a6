/*
 * Flushes the cache for one user login. It first checks the caller's access through the
 * authorization facade, then sends the outbound port an event that carries only that login.
 * Nothing is read back, so the result is fixed.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserResult
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateCacheUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateCacheUserPort

/**
 * Use case for forcing cache flush corresponding to given user login
 */
class InvalidateCacheUserUseCase(
    private val invalidateCacheUserPort: InvalidateCacheUserPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<InvalidateCacheUserCommand, InvalidateCacheUserResult> {

    override fun handle(input: InvalidateCacheUserCommand): InvalidateCacheUserResult {
        // This runs before the port call, so a check that throws stops the event from being sent.
        authorizationFacade.checkInvalidateCacheUserAccess()
        invalidateCacheUserPort.handle(InvalidateCacheUserEvent(input.userLogin))
        // SUCCESS is the only value returned; a failure in the check or in the port leaves as an
        // exception instead.
        return InvalidateCacheUserResult.SUCCESS
    }
}
