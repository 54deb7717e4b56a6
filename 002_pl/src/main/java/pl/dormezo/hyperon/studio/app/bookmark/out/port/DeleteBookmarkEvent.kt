package pl.dormezo.hyperon.studio.app.bookmark.out.port

/**
 * Domain event for deleting a bookmark.
 *
 * This event is created by the application layer and passed to the out port.
 *
 * @property bookmarkId the ID of the bookmark to delete
 */
data class DeleteBookmarkEvent(
    val bookmarkId: Int
)
