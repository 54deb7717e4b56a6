/*
 * Carries the codes of the functions to delete and pairs them with the caller's profile code in a
 * delete command.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsCommand

/**
 * The list must hold at least one code and no blank code; duplicates pass through unchanged.
 */
data class DeleteFunctionsRequest(
    @field:EachNotBlank
    @field:NotEmpty
    val codes: List<String>
) {
    fun toCommand(profileCode: String?): DeleteFunctionsCommand {
        return DeleteFunctionsCommand(codes, profileCode)
    }
}
