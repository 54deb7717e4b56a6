/*
 * Exposes bookmark listing, deletion and creation over HTTP under the "bookmarks" path. Each
 * handler logs the request, builds a command or query, calls the facade and converts the facade's
 * result into a response type.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.bookmark.dto.DeleteBookmarkCommand
import pl.dormezo.hyperon.studio.app.bookmark.dto.GetBookmarkListQuery
import pl.dormezo.hyperon.studio.app.bookmark.usecases.BookmarkFacade
import pl.dormezo.hyperon.studio.app.common.RequestLogger

@RestController
@RequestMapping("bookmarks")
class BookmarkController(private val bookmarkFacade: BookmarkFacade) : BookmarkRestApi  {

    private companion object {

        private val logger = KotlinLogging.logger {}

    }

    @GetMapping(produces = ["application/json"])
    override fun getBookmarkList(): GetBookmarkListResponse {
        RequestLogger.logRequest(logger)

        val query = GetBookmarkListQuery()
        val result = bookmarkFacade.getBookmarkList(query)

        // Only the result's bookmark list is passed to the response mapper.
        return BookmarkResponseMapper.map(result.bookmarks)
    }

    @DeleteMapping(value = ["{bookmarkId}"], produces = ["application/json"])
    override fun delete(@PathVariable bookmarkId: Int): DeleteBookmarkResponse {
        RequestLogger.logRequest(logger, "bookmarkId=$bookmarkId")

        val result = bookmarkFacade.delete(DeleteBookmarkCommand(bookmarkId))

        return DeleteBookmarkResponse.from(result);
    }

    @PostMapping(produces = ["application/json"], consumes = ["application/json"])
    override fun create(@RequestBody request: CreateBookmarkRequest, @RequestParam profileCode: String?): CreateBookmarkResponse {
        // The log entry carries the request's full toString output.
        RequestLogger.logRequest(logger, request.toString())

        val command = BookmarkCommandMapper.map(request, profileCode)

        val result = bookmarkFacade.create(command)

        return CreateBookmarkResponse.from(result)
    }
}
