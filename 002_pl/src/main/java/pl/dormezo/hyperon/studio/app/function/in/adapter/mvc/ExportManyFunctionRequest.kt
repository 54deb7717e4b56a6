/*
 * Carries the codes of the functions to export and pairs them with the caller's profile code in an
 * export command.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunctionCommand

/**
 * The list must hold at least one code and no blank code; the command gets it as given.
 */
data class ExportManyFunctionRequest(
    @field:EachNotBlank
    @field:NotEmpty
    val codes: List<String>
) {
    fun toCommand(profileCode: String?): ExportManyFunctionCommand {
        return ExportManyFunctionCommand(codes, profileCode)
    }
}
