package pl.dormezo.hyperon.studio.app.bookmark.dto

import pl.dormezo.hyperon.studio.app.bookmark.out.port.GetBookmarkListEvent

/**
 * The bookmarks of the logged user; the query takes nothing else.
 */
class GetBookmarkListQuery {
    internal fun toEvent() = GetBookmarkListEvent()
}
