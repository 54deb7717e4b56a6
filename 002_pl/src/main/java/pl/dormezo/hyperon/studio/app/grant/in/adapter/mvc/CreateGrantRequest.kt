/*
 * JSON body for creating a grant. Its field constraints cap both values at 255 characters and
 * require the code to match the shared pattern, and toCommand copies both values unchanged into
 * the port command.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.grant.`in`.port.CreateGrantCommand

data class CreateGrantRequest(
    @field:Pattern(regexp = GrantConstants.CODE_PATTERN)
    @field:Size(max = 255)
    val code: String,

    @field:Size(max = 255)
    val description: String?
) {
    fun toCommand(): CreateGrantCommand {
        return CreateGrantCommand(
            code = code,
            description = description
        )
    }
}
