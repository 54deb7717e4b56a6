/*
 * The bookmarks returned by the list query, held as application-layer results.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

data class GetBookmarkListResult(
    val bookmarks: List<BookmarkResult>
)
