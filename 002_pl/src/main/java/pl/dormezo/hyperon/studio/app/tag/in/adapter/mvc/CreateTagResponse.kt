/*
 * Response body that wraps a status, either copied from a create-tag result or taken from the
 * fixed SUCCESS instance.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagResult

data class CreateTagResponse(val status: Status) {
    companion object {
        val SUCCESS: CreateTagResponse = CreateTagResponse(Status.SUCCESS)

        fun from(result: CreateTagResult) = CreateTagResponse(result.status)
    }
}
