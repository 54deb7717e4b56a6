/*
 * Builds the response body from the status field of an UpdateContextTypeResult, using the
 * companion from factory.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeResult

data class UpdateContextTypeResponse(
    val status: Status
) {

    companion object {
        fun from(result: UpdateContextTypeResult) = UpdateContextTypeResponse(result.status)
    }
}
