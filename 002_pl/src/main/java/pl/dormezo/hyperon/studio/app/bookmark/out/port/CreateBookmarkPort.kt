package pl.dormezo.hyperon.studio.app.bookmark.out.port

/**
 * Out port interface for creating a bookmark.
 */
interface CreateBookmarkPort {
    /**
     * Creates a new bookmark.
     *
     * @param event the event containing bookmark details
     */
    fun handle(event: CreateBookmarkEvent)
}
