/*
 * Holds the new function code taken from a rename request body and turns it into a rename command.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import org.jetbrains.annotations.NotNull

import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionCommand

data class RenameFunctionRequest(
    @field:NotBlank
    @field:NotNull
    val newCode: String,
) {

    /**
     * The old code and the nullable profile code come from the caller and are passed through
     * unchanged.
     */
    fun toCommand(
        oldCode: String,
        profileCode: String?
    ) = RenameFunctionCommand(
        oldCode = oldCode,
        newCode = newCode,
        profileCode = profileCode
    )
}
