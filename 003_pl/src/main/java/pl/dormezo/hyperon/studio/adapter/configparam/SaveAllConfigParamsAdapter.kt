/*
 * Turns each event parameter into a new ConfigParamsDto with area, code and value. Each one takes
 * the id of a stored entry with the same area and code, and the whole list then goes to saveAll.
 */
package pl.dormezo.hyperon.studio.adapter.configparam

import pl.dormezo.hyperon.studio.adapter.core.configparam.ConfigParamsServiceWrapper
import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsEvent
import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsPort
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto

class SaveAllConfigParamsAdapter(
    private val configParamsServiceWrapper: ConfigParamsServiceWrapper
) : SaveAllConfigParamsPort {

    override fun handle(event: SaveAllConfigParamsEvent) {
        val newConfigParams = event.configParams.map { toDto(it) }
        // Read before saveAll, because setIds mutates the new DTOs in place using these current
        // ids.
        val oldConfigParams = configParamsServiceWrapper.getAll()
        setIds(newConfigParams, oldConfigParams)
        configParamsServiceWrapper.saveAll(newConfigParams)
    }

    private fun setIds(
        newConfigParams: List<ConfigParamsDto>,
        oldConfigParams: List<ConfigParamsDto>
    ) {
        newConfigParams.forEach { newConfigParam ->
            setIdIfExistsOldParamWithAreaAndCode(newConfigParam, oldConfigParams)
        }
    }

    private fun setIdIfExistsOldParamWithAreaAndCode(
        newConfigParam: ConfigParamsDto,
        oldConfigParams: List<ConfigParamsDto>
    ) {
        // Scans the stored entries once per new parameter, and the first match wins; without a
        // match the id stays as ConfigParamsDto() left it. For example, stored (A, x, id 7) gives
        // new (A, x) id 7, while new (A, y) is unchanged.
        oldConfigParams
            .firstOrNull { newConfigParam.area == it.area && newConfigParam.paramCode == it.paramCode }
            ?.let { newConfigParam.id = it.id }
    }

    private fun toDto(configParam: SaveAllConfigParamsEvent.ConfigParam) =
        ConfigParamsDto().also { dto ->
            dto.area = configParam.area
            dto.paramCode = configParam.paramCode
            dto.paramValue = configParam.paramValue
        }
}
