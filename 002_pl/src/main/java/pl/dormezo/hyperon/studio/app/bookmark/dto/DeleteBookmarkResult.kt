/*
 * Outcome of deleting a bookmark; SUCCESS is a shared instance holding Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteBookmarkResult(
    val status: Status,
) {
    companion object {
        val SUCCESS = DeleteBookmarkResult(Status.SUCCESS)
    }
}
