/*
 * Implements InfoFacade by passing every getInfo call straight to the injected GetInfoUseCase,
 * adding no logic of its own.
 */
package pl.dormezo.hyperon.studio.app.info.usecases

import pl.dormezo.hyperon.studio.app.info.dto.GetInfoCommand
import pl.dormezo.hyperon.studio.app.info.dto.GetInfoResult

internal class DefaultInfoFacade(private val getInfoUseCase: GetInfoUseCase) : InfoFacade {
    override fun getInfo(command: GetInfoCommand): GetInfoResult {
        return getInfoUseCase.handle(command)
    }
}
