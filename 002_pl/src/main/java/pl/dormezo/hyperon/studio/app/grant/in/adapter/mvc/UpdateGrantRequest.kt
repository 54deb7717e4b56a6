/*
 * JSON body for updating a grant, carrying the new code and description; its local length limits
 * equal the 255 used in CreateGrantRequest and must be kept in step with it.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.grant.`in`.port.UpdateGrantCommand

data class UpdateGrantRequest(
    @field:Size(max = CODE_MAX_LENGTH)
    @field:Pattern(regexp = GrantConstants.CODE_PATTERN)
    val code: String,

    @field:NullOrNotBlank
    @field:Size(max = DESCRIPTION_MAX_LENGTH)
    val description: String?,
) {

    /**
     * oldCode comes from the request path and identifies the grant, while the body code is the
     * replacement value.
     */
    fun toCommand(oldCode: String): UpdateGrantCommand {
        return UpdateGrantCommand(
            oldCode = oldCode,
            code = code,
            description = description
        )
    }

    private companion object {
        const val CODE_MAX_LENGTH = 255
        const val DESCRIPTION_MAX_LENGTH = 255
    }
}
