package pl.dormezo.hyperon.studio.app.bookmark.usecases

import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListQuery
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListResult

/**
 * Default implementation of the [BookmarkFacade] interface.
 *
 * This class serves as a facade for bookmark-related operations, delegating the actual
 * work to specific use case implementations. It provides a single entry point for all
 * bookmark management operations including creation, retrieval, and deletion.
 *
 * @property getBookmarkListUseCase use case for retrieving bookmark lists
 * @property deleteBookmarkUseCase use case for deleting bookmarks
 * @property createBookmarkUseCase use case for creating new bookmarks
 */
class DefaultBookmarkFacade(
    private val getBookmarkListUseCase: GetBookmarkListUseCase,
    private val deleteBookmarkUseCase: DeleteBookmarkUseCase,
    private val createBookmarkUseCase: CreateBookmarkUseCase,
) : BookmarkFacade {

    /**
     * Retrieves a list of bookmarks based on the provided query.
     *
     * @param query the query for the bookmark list
     * @return a result containing the list of bookmarks
     */
    override fun getBookmarkList(query: GetBookmarkListQuery): GetBookmarkListResult =
        getBookmarkListUseCase.handle(query)

    /**
     * Deletes an existing bookmark.
     *
     * @param command the command containing the bookmark ID to delete
     * @return a result indicating if the deletion was successful
     */
    override fun delete(command: DeleteBookmarkCommand): DeleteBookmarkResult =
        deleteBookmarkUseCase.handle(command)

    /**
     * Creates a new bookmark.
     *
     * @param command the command containing bookmark details
     * @return a result indicating if the creation was successful
     */
    override fun create(command: CreateBookmarkCommand): CreateBookmarkResult =
        createBookmarkUseCase.handle(command)
}
