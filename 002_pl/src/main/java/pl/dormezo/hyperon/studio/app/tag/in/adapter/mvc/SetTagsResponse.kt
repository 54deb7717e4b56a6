/*
 * Wraps a set-tags result as the HTTP response body, copying only its status.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsResult

data class SetTagsResponse(val status: Status) {

    companion object {

        fun from(result: SetTagsResult) = SetTagsResponse(result.status)
    }
}
