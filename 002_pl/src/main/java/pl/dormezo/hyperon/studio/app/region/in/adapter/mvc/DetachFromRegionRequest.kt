/*
 * Request body to detach elements of one type from regions; codes must not be empty, and toCommand
 * adds the caller's profile code.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty
import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionCommand
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class DetachFromRegionRequest(
    val type: ElementType,
    @field:NotEmpty
    val codes: Set<String>
) {
    fun toCommand(profileCode: String) = DetachFromRegionCommand(type, codes, profileCode)
}
