/*
 * Wraps a Status. SUCCESS is a shared instance for the successful case.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateBookmarkResult(
    val status: Status,
) {
    companion object {

        val SUCCESS = CreateBookmarkResult(Status.SUCCESS)
    }
}
