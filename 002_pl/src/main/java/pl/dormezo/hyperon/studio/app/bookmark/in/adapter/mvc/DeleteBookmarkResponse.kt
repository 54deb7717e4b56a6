/*
 * Returns the status of a bookmark deletion to the web client.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkResult
import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteBookmarkResponse(val status: Status) {
    companion object {
        /**
         * Copies the status, the only field the result has.
         */
        fun from(result: DeleteBookmarkResult): DeleteBookmarkResponse =
            DeleteBookmarkResponse(result.status)
    }
}
