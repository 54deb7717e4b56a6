/*
 * Carries suggestion lists keyed by string and turns them into the MVC response type.
 */
package pl.dormezo.hyperon.studio.app.suggestions.dto

import pl.dormezo.hyperon.studio.app.suggestions.`in`.adapter.mvc.GetSuggestionsResponse

class GetSuggestionsResult(val suggestions: Map<String, List<SuggestionDto>>) {

    fun toResponse(): GetSuggestionsResponse {
        return GetSuggestionsResponse(suggestions)
    }

}
