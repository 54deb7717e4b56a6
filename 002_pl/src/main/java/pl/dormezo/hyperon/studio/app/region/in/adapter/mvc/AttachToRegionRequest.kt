/*
 * Carries the body of an attach-to-region call, an element type plus a set of codes and a set of
 * versions, and maps it with region and profile codes into an AttachToRegionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionCommand
import pl.dormezo.hyperon.studio.domain.commons.ElementType

/**
 * Both sets are declared non-empty, and every entry in each must be non-blank.
 */
data class AttachToRegionRequest(val type: ElementType,

                                 @field:NotEmpty
                                 @field:EachNotBlank
                                 val codes: MutableSet<String>,

                                 @field:NotEmpty
                                 @field:EachNotBlank
                                 val versions: MutableSet<String>

) {
    /**
     * Arguments follow the command's constructor order, so the region and profile codes sit
     * between the body fields.
     */
    fun toCommand(regionCode: String, profileCode: String): AttachToRegionCommand {
        return AttachToRegionCommand(
            type, codes, regionCode,
            versions, profileCode
        )
    }
}
