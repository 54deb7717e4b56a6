/*
 * Deletes a bookmark by building a ParameterFilterDto holding only the id and passing it to the
 * wrapper's delete. An EmptyResultDataAccessException from that delete is rethrown as
 * BookmarkNotFoundException with the same id, keeping the original as cause.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import mu.KotlinLogging
import org.springframework.dao.EmptyResultDataAccessException
import pl.dormezo.hyperon.studio.adapter.core.bookmark.ParameterFilterServiceWrapper
import pl.dormezo.hyperon.studio.app.bookmark.out.port.DeleteBookmarkEvent
import pl.dormezo.hyperon.studio.app.bookmark.out.port.DeleteBookmarkPort
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto

class DeleteBookmarkAdapter(
    private val parameterFilterServiceAdapter: ParameterFilterServiceWrapper
) : DeleteBookmarkPort {

    companion object {
        private val log = KotlinLogging.logger { }
    }

    override fun handle(event: DeleteBookmarkEvent) {
        try {
            ParameterFilterDto().apply {
                id = event.bookmarkId
            }.let { parameterFilterServiceAdapter.delete(it) }

        } catch (e: EmptyResultDataAccessException) {
            throw BookmarkNotFoundException(event.bookmarkId, e)
        }
    }

}
