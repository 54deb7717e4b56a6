/*
 * Carries the body of a create-region call and pairs it with the caller's profile code to build a
 * CreateRegionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionCommand

/**
 * regionCode must be non-blank and 1 to 30 characters; a null description passes, and a non-null
 * one may hold at most 512.
 */
data class CreateRegionRequest(
    @field:NotBlank @field:Size(min = 1, max = 30) val regionCode: String,
    @field:Size(max = 512) val description: String?
) {
    fun toCommand(profileCode: String): CreateRegionCommand {
        return CreateRegionCommand(profileCode, regionCode, description)
    }
}
