/*
 * Wraps the list of bookmarks returned to the web client.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

class GetBookmarkListResponse(
    val bookmarks: List<BookmarkResponse>
)
