/*
 * Returns the status of creating a context type, copied from the application result.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeResult

data class CreateContextTypeResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateContextTypeResult) = CreateContextTypeResponse(result.status)
    }
}
