/*
 * Declares the bookmark use cases that inbound adapters call: listing bookmarks, deleting one and
 * creating one. Each operation takes its own query or command object and returns a matching result
 * object.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`

import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListQuery
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListResult

interface BookmarkPort {
    fun getBookmarkList(query: GetBookmarkListQuery): GetBookmarkListResult
    fun delete(command: DeleteBookmarkCommand): DeleteBookmarkResult
    fun create(command: CreateBookmarkCommand): CreateBookmarkResult
}
