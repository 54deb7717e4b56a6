/*
 * Holds a region update body and folds it, with caller-supplied codes, into UpdateRegionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionCommand

data class UpdateRegionRequest(
        @field:Size(max = 512)
        val description: String?
) {
    /**
     * A null description passes Size(max = 512) and is forwarded as null.
     */
    fun toCommand(regionCode: String, profileCode: String): UpdateRegionCommand =
            UpdateRegionCommand(
                    regionCode = regionCode,
                    profileCode = profileCode,
                    UpdateRegionCommand.UpdateRegion(description)
            )
}
