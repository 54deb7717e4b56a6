/*
 * Takes a batch of configuration parameters from the client, checks each entry, and turns the
 * batch into a save command for the use case.
 */
package pl.dormezo.hyperon.studio.app.configparam.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsCommand

data class SaveAllConfigParamsRequest(
    @field:Valid
    val configParams: List<ConfigParam>
) {
    /**
     * area and paramCode must be non-blank, match CODE_PATTERN and stay within 100 characters.
     * paramValue may be blank but must not exceed 4000.
     */
    data class ConfigParam(
        @field:NotBlank
        @field:Pattern(regexp = ConfigParamConstants.CODE_PATTERN)
        @field:Size(max = 100)
        val area: String,
        @field:NotBlank
        @field:Pattern(regexp = ConfigParamConstants.CODE_PATTERN)
        @field:Size(max = 100)
        val paramCode: String,
        @field:Size(max = 4000)
        val paramValue: String,
    )

    /**
     * Keeps list order; an empty list gives an empty command.
     */
    fun toCommand() = SaveAllConfigParamsCommand(
        configParams.map { SaveAllConfigParamsCommand.CreateConfigParam(it.area, it.paramCode, it.paramValue) }
    )
}
