/*
 * Saves a password token for an email by putting only the command's email into a new event and
 * passing it to the outbound port. SUCCESS is returned once the port returns. An exception thrown
 * by the port skips it.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenCommand
import pl.dormezo.hyperon.studio.app.passwordtoken.dto.SavePasswordTokenResult
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SavePasswordTokenEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SavePasswordTokenPort

class SavePasswordTokenUseCase(
    private val savePasswordTokenPort: SavePasswordTokenPort
) : UseCase<SavePasswordTokenCommand, SavePasswordTokenResult> {

    override fun handle(input: SavePasswordTokenCommand): SavePasswordTokenResult {
        savePasswordTokenPort.handle(SavePasswordTokenEvent(input.email))

        return SavePasswordTokenResult.SUCCESS
    }
}
