/*
 * Holds profile-creation input that Bean Validation checks through annotations on the backing
 * fields, and copies it into a CreateProfileCommand through toCommand.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileCommand

data class CreateProfileRequest(
    @field:Size(max = 255)
    @field:Pattern(regexp = "^[0-9A-Z_-]+$")
    val code: String,
    @field:Size(max = 512)
    val description: String? = null,
    @field:Valid
    val defaultTag: DefaultTag? = null
) {
    /**
     * Each flag that is left out becomes false, and the value must be non-blank and at most 255
     * characters.
     */
    data class DefaultTag(
        @field:NotBlank @field:Size(max = 255) val value: String,
        val addAutomaticallyToNewDecisionTables: Boolean = false,
        val addAutomaticallyToNewFunctions: Boolean = false,
        val useToFilterDecisionTables: Boolean = false,
        val useToFilterFunctions: Boolean = false,
    )

    fun toCommand() = CreateProfileCommand(
        code = code,
        description = description,
        defaultTag = defaultTag?.let {
            CreateProfileCommand.DefaultTag(
                value = it.value,
                addAutomaticallyToNewDecisionTables = it.addAutomaticallyToNewDecisionTables,
                addAutomaticallyToNewFunctions = it.addAutomaticallyToNewFunctions,
                useToFilterDecisionTables = it.useToFilterDecisionTables,
                useToFilterFunctions = it.useToFilterFunctions,
            )
        }
    )
}
