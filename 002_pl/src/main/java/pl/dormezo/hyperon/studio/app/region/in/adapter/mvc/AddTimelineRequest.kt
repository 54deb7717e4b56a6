/*
 * Carries the body of an add-timeline call and, with the region and profile codes the caller
 * passes in, builds an AddTimelineCommand whose nested AddTimeline holds the body values.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.region.dto.AddTimelineCommand

/**
 * validFrom is documented in the API schema as a plain string in local date-time form with no
 * zone, as in the example.
 */
data class AddTimelineRequest(@field:NotBlank val versionNumber: String,
                              @field:Schema(
        implementation = String::class,
        example = "2023-03-28T11:55:02.941"
    ) val validFrom: LocalDateTime
) {

    fun toCommand(regionCode: String, profileCode: String): AddTimelineCommand {
        return AddTimelineCommand(
            regionCode,
            profileCode,
            AddTimelineCommand.AddTimeline(versionNumber, validFrom)
        )
    }
}
