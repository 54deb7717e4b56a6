/*
 * Response carrying the status of a user-version change.
 */
package pl.dormezo.hyperon.studio.app.userversion.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.ChangeUserVersionResult

data class ChangeUserVersionResponse(val status: Status) {
    companion object {
        /**
         * Copies the status unchanged from the use-case result, so the response reports exactly
         * what the facade decided.
         */
        fun from(result: ChangeUserVersionResult): ChangeUserVersionResponse {
            return ChangeUserVersionResponse(result.status)
        }
    }
}
