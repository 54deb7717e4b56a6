/*
 * Returns the status of saving all configuration parameters, copied unchanged from the application
 * result.
 */
package pl.dormezo.hyperon.studio.app.configparam.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsResult

data class SaveAllConfigParamsResponse(val status: Status) {
    companion object {
        fun from(result: SaveAllConfigParamsResult) = SaveAllConfigParamsResponse(result.status)
    }
}
