package pl.dormezo.hyperon.studio.app.bookmark.usecases

import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListQuery
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListResult
import pl.dormezo.hyperon.studio.app.bookmark.out.port.GetBookmarkListPort
import pl.dormezo.hyperon.studio.app.common.UseCase

/**
 * Use case for retrieving the list of bookmarks.
 *
 * This use case fetches the list of saved bookmarks.
 *
 * @property getBookmarkListPort the out port for retrieving bookmark list
 */
class GetBookmarkListUseCase(
    private val getBookmarkListPort: GetBookmarkListPort
) : UseCase<GetBookmarkListQuery, GetBookmarkListResult> {

    /**
     * Handles the bookmark list retrieval query.
     *
     * @param input the query to get bookmark list
     * @return result containing the list of bookmarks
     */
    override fun handle(input: GetBookmarkListQuery): GetBookmarkListResult {
        // GetBookmarkListEvent has no properties, so nothing in the query reaches the port as a
        // criterion.
        val event = input.toEvent()
        val bookmarks = getBookmarkListPort.handle(event)
        // An empty list from the port gives an empty result, not an error.
        return GetBookmarkListResult(bookmarks)
    }
}
