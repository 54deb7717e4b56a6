/*
 * Wraps only the status of a create result for the REST response.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkResult
import pl.dormezo.hyperon.studio.app.common.Status

data class CreateBookmarkResponse(val status: Status) {
    companion object {
        fun from(result: CreateBookmarkResult): CreateBookmarkResponse =
            CreateBookmarkResponse(result.status)
    }
}
