/*
 * Implements the facade by handing each call straight to one use case, getAll to the read use case
 * and saveAll to the save use case, so access checks and validation happen there rather than here.
 */
package pl.dormezo.hyperon.studio.app.configparam.usecase

import pl.dormezo.hyperon.studio.app.configparam.dto.GetAllConfigParamsQuery
import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsCommand
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsResult

class DefaultConfigParamFacade(
    private val getAllConfigParamsUseCase: GetAllConfigParamsUseCase,
    private val saveAllConfigParamsUseCase: SaveAllConfigParamsUseCase
) : ConfigParamFacade {

    override fun getAll(query: GetAllConfigParamsQuery): List<GetConfigParamResult> {
        return getAllConfigParamsUseCase.handle(query)
    }

    override fun saveAll(command: SaveAllConfigParamsCommand): SaveAllConfigParamsResult {
        return saveAllConfigParamsUseCase.handle(command)
    }
}
