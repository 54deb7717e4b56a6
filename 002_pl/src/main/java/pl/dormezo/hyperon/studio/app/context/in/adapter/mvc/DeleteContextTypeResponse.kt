/*
 * Returns the status of deleting a context type, copied from the application result.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeResult

data class DeleteContextTypeResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteContextTypeResult) = DeleteContextTypeResponse(result.status)
    }
}
