/*
 * Declares the search endpoint contract, which takes a search request plus an optional profile
 * code.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import org.springframework.validation.annotation.Validated
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Tag(name = "Search")
@Validated
internal interface SearchRestApi {

    @Operation(summary = "Returns search of hyperon elements")
    fun search(
        @Valid
        request: SearchRequest,
        @NullOrNotBlank
        profileCode: String?
    ): SearchResponse
}
