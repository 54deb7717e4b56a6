/*
 * Response body that exposes only the status of a delete-tag result, which from passes through
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagResult

data class DeleteTagResponse(val status: Status) {
    companion object {
        fun from(result: DeleteTagResult) = DeleteTagResponse(result.status)
    }
}
