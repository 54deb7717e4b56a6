/*
 * Outbound port that loads every configuration parameter for the read use case.
 */
package pl.dormezo.hyperon.studio.app.configparam.out.port

import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult

interface GetAllConfigParamsPort {
    fun handle(event: GetAllConfigParamsEvent): List<GetConfigParamResult>
}
