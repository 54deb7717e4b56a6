/*
 * Builds a status-only response from a CreateProfileResult; from copies the result's status
 * unchanged, so the caller sees the same outcome.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profile.dto.CreateProfileResult

data class CreateProfileResponse(
    val status: Status,
) {
    companion object {
        fun from(result: CreateProfileResult) = CreateProfileResponse(
            status = result.status
        )
    }
}
