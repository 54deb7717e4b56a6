package pl.dormezo.hyperon.studio.app.bookmark.usecases

import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListQuery
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListResult
import pl.dormezo.hyperon.studio.app.bookmark.`in`.BookmarkPort

/**
 * Main facade interface for bookmark operations.
 *
 * This interface extends the [BookmarkPort] and represents the primary entry point
 * for all bookmark-related use cases in the application. It aggregates all bookmark
 * management operations into a single cohesive interface.
 *
 * Supported operations:
 * - Retrieving bookmark lists
 * - Creating new bookmarks
 * - Deleting existing bookmarks
 */
interface BookmarkFacade : BookmarkPort {
    /**
     * These re-declare the BookmarkPort methods with the same signatures and add no operation;
     * DefaultBookmarkFacade forwards each to exactly one use case. Changing a parameter type here
     * leaves nothing to override and fails to compile.
     */
    override fun getBookmarkList(query: GetBookmarkListQuery): GetBookmarkListResult
    override fun delete(command: DeleteBookmarkCommand): DeleteBookmarkResult
    override fun create(command: CreateBookmarkCommand): CreateBookmarkResult
}
