/*
 * Binds the create-tag request body and checks the name's characters and the lengths of the name
 * and description. It then converts the request into the application's create command.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagCommand

data class CreateTagRequest(
    @field:Pattern(regexp = "^[0-9A-Z_-]+$")
    @field:Size(max = TAG_NAME_MAX_SIZE)
    val name: String,
    @field:Size(max = TAG_DESCRIPTION_MAX_SIZE)
    val description: String?,
    val accessControl: Boolean
) {
    fun toCommand() = CreateTagCommand(name, description, accessControl)
}
