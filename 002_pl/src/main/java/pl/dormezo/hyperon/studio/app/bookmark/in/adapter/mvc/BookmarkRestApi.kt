/*
 * Declares the bookmark REST contract: list the logged user's bookmarks, delete one by id, and
 * create one for an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import org.springframework.validation.annotation.Validated
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Validated
@Tag(name = "Bookmarks")
interface BookmarkRestApi {
    @Operation(summary = "Returns bookmarks for logged user")
    fun getBookmarkList(): GetBookmarkListResponse

    @Operation(summary = "Deletes bookmark")
    fun delete(bookmarkId: Int): DeleteBookmarkResponse

    @Operation(summary = "Creates bookmark")
    fun create(@Valid request: CreateBookmarkRequest, @NullOrNotBlank profileCode: String?): CreateBookmarkResponse
}
