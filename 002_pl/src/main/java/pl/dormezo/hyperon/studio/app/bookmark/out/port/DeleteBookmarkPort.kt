package pl.dormezo.hyperon.studio.app.bookmark.out.port

/**
 * Out port interface for deleting a bookmark.
 */
interface DeleteBookmarkPort {
    /**
     * Deletes a bookmark.
     *
     * @param event the event containing the bookmark ID to delete
     */
    fun handle(event: DeleteBookmarkEvent)
}
