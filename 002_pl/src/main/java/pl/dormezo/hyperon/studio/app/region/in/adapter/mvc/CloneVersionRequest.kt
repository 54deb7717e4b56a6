/*
 * Carries the body of a clone-version call, with the number the clone will get and an optional
 * description, and combines it with the region, source version and profile codes into a
 * CloneVersionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.region.dto.CloneVersionCommand

data class CloneVersionRequest(
    @field:Schema(description = "Version number after cloning.") @field:NotBlank val versionNumber: String,
    val description: String?
) {

    // The versionNumber parameter is the source version; this.versionNumber is the clone's number.
    fun toCommand(regionCode: String, versionNumber: String, profileCode: String): CloneVersionCommand {
        // The nested CloneVersion carries only the body values.
        return CloneVersionCommand(
            regionCode, versionNumber, profileCode,
            CloneVersionCommand.CloneVersion(this.versionNumber, description)
        )
    }
}
