/*
 * Wraps an update result's status as the response object; from copies only that status across.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.grant.dto.UpdateGrantResult

data class UpdateGrantResponse(val status: Status) {

    companion object {
        fun from(result: UpdateGrantResult) = UpdateGrantResponse(result.status)
    }
}
