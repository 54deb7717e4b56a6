/*
 * Write input: a list of parameters, each given as an area, a code and a value.
 */
package pl.dormezo.hyperon.studio.app.configparam.dto

class SaveAllConfigParamsCommand(
    val configParams: List<CreateConfigParam>
) {

    class CreateConfigParam(
        val area: String,
        val paramCode: String,
        val paramValue: String,
    )
}
