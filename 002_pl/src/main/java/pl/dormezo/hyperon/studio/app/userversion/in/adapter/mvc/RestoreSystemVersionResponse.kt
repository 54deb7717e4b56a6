/*
 * Response wrapping the status of a system-version restore, which from copies unchanged from the
 * use-case result.
 */
package pl.dormezo.hyperon.studio.app.userversion.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionResult

data class RestoreSystemVersionResponse(
    val status: Status
) {
    companion object {
        fun from(result: RestoreSystemVersionResult): RestoreSystemVersionResponse {
            return RestoreSystemVersionResponse(result.status)
        }
    }
}
