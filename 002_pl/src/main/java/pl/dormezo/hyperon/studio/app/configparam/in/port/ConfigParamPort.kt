/*
 * Inbound use case for configuration parameters. It either reads every parameter, or saves a whole
 * new set in one command rather than one parameter at a time.
 */
package pl.dormezo.hyperon.studio.app.configparam.`in`.port

import pl.dormezo.hyperon.studio.app.configparam.dto.GetAllConfigParamsQuery
import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsCommand
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsResult

interface ConfigParamPort {
    fun getAll(query: GetAllConfigParamsQuery): List<GetConfigParamResult>
    fun saveAll(command: SaveAllConfigParamsCommand): SaveAllConfigParamsResult
}
