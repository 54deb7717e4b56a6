/*
 * Response body that lists tag names, taken directly from the available-tags result's set.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.tag.dto.GetAvailableTagsResult

data class GetAvailableTagsResponse(val tags: Set<String>) {
    companion object {
        fun from(result: GetAvailableTagsResult) = GetAvailableTagsResponse(result.tags)
    }
}
