/*
 * JSON body of the suggestions endpoint: each string key maps to a suggestion list.
 */
package pl.dormezo.hyperon.studio.app.suggestions.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.suggestions.dto.SuggestionDto

data class GetSuggestionsResponse(val suggestions: Map<String, List<SuggestionDto>>)
