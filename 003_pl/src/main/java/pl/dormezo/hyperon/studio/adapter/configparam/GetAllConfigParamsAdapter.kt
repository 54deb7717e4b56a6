/*
 * Serves the port that lists every configuration parameter. It reads all entries through
 * ConfigParamsServiceWrapper and turns each ConfigParamsDto into a GetConfigParamResult. The
 * result keeps the area, code, value and modifying user, converts both timestamps with
 * toLocalDateTime, and copies no id.
 */
package pl.dormezo.hyperon.studio.adapter.configparam

import pl.dormezo.hyperon.studio.adapter.core.configparam.ConfigParamsServiceWrapper
import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult
import pl.dormezo.hyperon.studio.app.configparam.out.port.GetAllConfigParamsEvent
import pl.dormezo.hyperon.studio.app.configparam.out.port.GetAllConfigParamsPort
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto

class GetAllConfigParamsAdapter(
    private val configParamsServiceAdapter: ConfigParamsServiceWrapper
) : GetAllConfigParamsPort {

    override fun handle(event: GetAllConfigParamsEvent): List<GetConfigParamResult> {
        // map keeps the wrapper's order, and an empty list from the wrapper yields an empty
        // result.
        return configParamsServiceAdapter.getAll().map { toResult(it) }
    }

    private fun toResult(configParams: ConfigParamsDto) =
        GetConfigParamResult(
            area = configParams.area,
            paramCode = configParams.paramCode,
            paramValue = configParams.paramValue,
            createdDate = configParams.createdDate.toLocalDateTime(),
            modifiedBy = configParams.modifiedBy,
            modifiedDate = configParams.modifiedDate.toLocalDateTime()
        )
}
