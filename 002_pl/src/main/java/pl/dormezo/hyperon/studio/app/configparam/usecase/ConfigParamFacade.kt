/*
 * Declares the config-param operations, reading all params and saving a batch, as the
 * ConfigParamPort contract; the overrides restate that port's two methods with the same query,
 * command and result types.
 */
package pl.dormezo.hyperon.studio.app.configparam.usecase

import pl.dormezo.hyperon.studio.app.configparam.dto.GetAllConfigParamsQuery
import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsCommand
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsResult
import pl.dormezo.hyperon.studio.app.configparam.`in`.port.ConfigParamPort

interface ConfigParamFacade: ConfigParamPort {

    override fun getAll(query: GetAllConfigParamsQuery): List<GetConfigParamResult>

    override fun saveAll(command: SaveAllConfigParamsCommand): SaveAllConfigParamsResult
}
