/*
 * Names the bookmark to delete by its id alone.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

data class DeleteBookmarkCommand(
    val bookmarkId: Int
)
