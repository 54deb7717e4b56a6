/*
 * Validated request body for updating a tag, turned into an update command.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagCommand

/**
 * The name must be non-empty and hold only uppercase letters, digits, '_' or '-'.
 */
data class UpdateTagRequest(

    @field:Pattern(regexp = "^[0-9A-Z_-]+$")
    @field:Size(max = 200)
    val name: String,

    @field:Size(max = 255)
    val description: String?,

    val accessControl: Boolean
) {

    /**
     * oldName picks the existing tag, and this body's name becomes its new name.
     */
    fun toCommand(oldName: String): UpdateTagCommand =
        UpdateTagCommand(oldName, name, description, accessControl)

}
