/*
 * Builds the response body for a profile update, exposing only the status copied from the
 * UpdateProfileResult.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profile.dto.UpdateProfileResult

data class UpdateProfileResponse(
    val status: Status
) {
    companion object {
        fun from(result: UpdateProfileResult) = UpdateProfileResponse(
            status = result.status
        )
    }
}
