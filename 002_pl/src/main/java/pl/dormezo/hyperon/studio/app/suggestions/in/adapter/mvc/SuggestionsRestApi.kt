/*
 * Declares the suggestions endpoint contract with its OpenAPI documentation; SuggestionsController
 * implements it and adds the Spring mapping.
 */
package pl.dormezo.hyperon.studio.app.suggestions.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses

interface SuggestionsRestApi {

    @Operation(summary = "Returns suggestions")
    @ApiResponses(
        ApiResponse(description = "Success", responseCode = "200")
    )
    fun getSuggestions(): GetSuggestionsResponse
}
