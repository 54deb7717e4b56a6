package pl.dormezo.hyperon.studio.app.bookmark.usecases

import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.out.port.DeleteBookmarkEvent
import pl.dormezo.hyperon.studio.app.bookmark.out.port.DeleteBookmarkPort
import pl.dormezo.hyperon.studio.app.common.UseCase

/**
 * Use case for deleting a bookmark.
 *
 * This use case handles the deletion of existing bookmarks.
 *
 * @property deleteBookmarkPort the out port for bookmark deletion
 */
class DeleteBookmarkUseCase(
    private val deleteBookmarkPort: DeleteBookmarkPort
) : UseCase<DeleteBookmarkCommand, DeleteBookmarkResult> {

    /**
     * Handles the bookmark deletion command.
     *
     * @param input the command containing bookmark ID to delete
     * @return result indicating the bookmark was deleted
     */
    override fun handle(input: DeleteBookmarkCommand): DeleteBookmarkResult {
        // Only the ID goes into the event; the current user's login is not passed to the port.
        val event = DeleteBookmarkEvent(
            bookmarkId = input.bookmarkId
        )
        deleteBookmarkPort.handle(event)
        // SUCCESS is returned whenever the port returns; any failure surfaces only as an exception
        // from the port.
        return DeleteBookmarkResult.SUCCESS
    }
}
