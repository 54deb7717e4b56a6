package pl.dormezo.hyperon.studio.app.bookmark.out.port

import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkResult

/**
 * Out port interface for retrieving the list of bookmarks.
 */
interface GetBookmarkListPort {
    /**
     * Gets the list of bookmarks.
     *
     * @param event the event triggering the bookmark retrieval
     * @return list of bookmark results
     */
    fun handle(event: GetBookmarkListEvent): List<BookmarkResult>
}
