/*
 * Gives studio code read access to all configuration parameters and saves a list of them through
 * the core ConfigParamsService.
 */
package pl.dormezo.hyperon.studio.adapter.core.configparam

import pl.dormezo.hyperon.common.utils.LoginHelper
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto
import pl.dormezo.mpp.mp.service.configuration.ConfigParamsService

class ConfigParamsServiceWrapper(
    private val configParamsService: ConfigParamsService,
) {
    fun getAll(): List<ConfigParamsDto> {
        return configParamsService.all
    }

    fun saveAll(configParams: List<ConfigParamsDto>) {
        // The user name comes from LoginHelper on every call and is passed with the list.
        configParamsService.saveAll(configParams, LoginHelper.getCurrentUserName())
    }

}
