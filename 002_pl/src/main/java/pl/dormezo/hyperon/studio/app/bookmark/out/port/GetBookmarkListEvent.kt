package pl.dormezo.hyperon.studio.app.bookmark.out.port

/**
 * Domain event for getting the list of bookmarks.
 *
 * This event is created by the application layer and passed to the out port.
 */
class GetBookmarkListEvent
