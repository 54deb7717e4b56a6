/*
 * Applies a user update: it checks update rights, turns the command into an event with
 * UpdateUserEvent.from, hands it to the outbound port and reports a fixed success.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.UpdateUserResult
import pl.dormezo.hyperon.studio.app.user.out.port.UpdateUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.UpdateUserPort

/**
 * Use case for update user
 */
class UpdateUserUseCase(
    private val updateUserPort: UpdateUserPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<UpdateUserCommand, UpdateUserResult> {

    override fun handle(input: UpdateUserCommand): UpdateUserResult {
        // This runs before the event is built, so a check that throws means the port is never
        // called.
        authorizationFacade.checkUpdateUserAccess()

        updateUserPort.handle(UpdateUserEvent.from(input))

        // SUCCESS is the only outcome; failures propagate as exceptions.
        return UpdateUserResult.SUCCESS
    }
}
