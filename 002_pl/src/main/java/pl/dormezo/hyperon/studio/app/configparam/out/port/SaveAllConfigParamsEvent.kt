/*
 * Carries the parameters to be written out. from builds it from the save command by copying each
 * entry's area, code and value, in list order.
 */
package pl.dormezo.hyperon.studio.app.configparam.out.port

import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsCommand

/**
 * The whole new set of configuration parameters.
 */
class SaveAllConfigParamsEvent(
    val configParams: List<ConfigParam>
) {
    class ConfigParam(
        val area: String,
        val paramCode: String,
        val paramValue: String,
    )

    companion object {
        fun from(command: SaveAllConfigParamsCommand) = SaveAllConfigParamsEvent(
            command.configParams.map { ConfigParam(it.area, it.paramCode, it.paramValue) }
        )
    }
}
