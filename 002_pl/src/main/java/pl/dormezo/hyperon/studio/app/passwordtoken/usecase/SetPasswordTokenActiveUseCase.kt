/*
 * Activates a password token by wrapping the command's token string in an event and handing it to
 * the outbound port. No validation happens here, so the port receives the token exactly as given.
 * SUCCESS follows only if the port call returns without throwing.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SetPasswordTokenActiveResult
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SetPasswordTokenActiveEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SetPasswordTokenActivePort

class SetPasswordTokenActiveUseCase(
    private val setPasswordTokenActivePort: SetPasswordTokenActivePort
) : UseCase<SetPasswordTokenActiveCommand, SetPasswordTokenActiveResult> {

    override fun handle(input: SetPasswordTokenActiveCommand): SetPasswordTokenActiveResult {
        setPasswordTokenActivePort.handle(SetPasswordTokenActiveEvent(input.token))
        return SetPasswordTokenActiveResult.SUCCESS
    }
}
