/*
 * Carries the JSON body of a profile update, constrained by bean validation, and converts it into
 * an UpdateProfileCommand. The code must be non-blank, at most 255 characters, and match the
 * pattern of digits, uppercase letters, underscores and hyphens, so "MY-PROFILE_1" passes and "my
 * profile" fails.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileCommand

data class UpdateProfileRequest(
    @field:Size(max = 255)
    @field:NotBlank
    @field:Pattern(regexp = "^[0-9A-Z_-]+$")
    val code: String,
    @field:Size(max = 512)
    val description: String? = null,
    @field:Valid
    val defaultTag: DefaultTag? = null
) {

    data class DefaultTag(
        @field:NotBlank
        @field:Size(max = 255)
        val value: String,
        val addAutomaticallyToNewDecisionTables: Boolean = false,
        val addAutomaticallyToNewFunctions: Boolean = false,
        val useToFilterDecisionTables: Boolean = false,
        val useToFilterFunctions: Boolean = false
    ) {
    }

    /**
     * oldCode selects the profile to change while the body's code becomes newCode, so passing
     * equal values leaves the code unchanged.
     */
    fun toCommand(oldCode: String): UpdateProfileCommand {
        // A missing defaultTag stays null in the command rather than becoming an empty tag.
        val tag = defaultTag?.let {
            UpdateProfileCommand.DefaultTag(
                value = it.value,
                addAutomaticallyToNewDecisionTables = it.addAutomaticallyToNewDecisionTables,
                addAutomaticallyToNewFunctions = it.addAutomaticallyToNewFunctions,
                useToFilterDecisionTables = it.useToFilterDecisionTables,
                useToFilterFunctions = it.useToFilterFunctions
            )
        }
        return UpdateProfileCommand(
            code = oldCode,
            newCode = code,
            description = description,
            defaultTag = tag
        )
    }
}
