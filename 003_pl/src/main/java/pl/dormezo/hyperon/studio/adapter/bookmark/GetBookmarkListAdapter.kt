/*
 * Returns every stored filter from the wrapper mapped to a BookmarkResult. The event is not read,
 * so no narrowing happens here, and one record that fails to map makes the whole call throw.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import pl.dormezo.hyperon.studio.adapter.core.bookmark.ParameterFilterServiceWrapper
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.out.port.GetBookmarkListEvent
import pl.dormezo.hyperon.studio.app.bookmark.out.port.GetBookmarkListPort

class GetBookmarkListAdapter(
    private val parameterFilterServiceAdapter: ParameterFilterServiceWrapper
) : GetBookmarkListPort {

    override fun handle(event: GetBookmarkListEvent): List<BookmarkResult> {
        return parameterFilterServiceAdapter.getAllFilters().map { BookmarkMapper.mapToBookmark(it) }
    }
}
