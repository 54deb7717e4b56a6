package pl.dormezo.hyperon.studio.app.bookmark.usecases

import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.CreateBookmarkResult
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkEvent
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkPort
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.SecurityProvider

/**
 * Use case for creating a new bookmark.
 *
 * This use case handles the creation of bookmarks with various filter types.
 *
 * @property createBookmarkPort the out port for bookmark creation
 * @property securityProvider security specific services
 */
class CreateBookmarkUseCase(
    private val createBookmarkPort: CreateBookmarkPort,
    private val securityProvider: SecurityProvider
) : UseCase<CreateBookmarkCommand, CreateBookmarkResult> {

    /**
     * Handles the bookmark creation command.
     *
     * @param input the command containing bookmark details
     * @return result indicating the bookmark was created
     */
    override fun handle(input: CreateBookmarkCommand): CreateBookmarkResult {
        // The owner is read from the security provider at call time, never from the command, so it
        // is always the login of the current user.
        val event = CreateBookmarkEvent.from(input, securityProvider.getCurrentUserLogin())
        createBookmarkPort.handle(event)
        // SUCCESS is returned whenever the port returns; a failed create reaches the caller only
        // as an exception thrown by the port.
        return CreateBookmarkResult.SUCCESS
    }
}
