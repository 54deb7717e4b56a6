/*
 * Use-case-layer facade that extends SuggestionsPort and re-declares its only method, so callers
 * can depend on either type.
 */
package pl.dormezo.hyperon.studio.app.suggestions.usecases

import pl.dormezo.hyperon.studio.app.suggestions.dto.GetSuggestionsResult
import pl.dormezo.hyperon.studio.app.suggestions.`in`.port.SuggestionsPort

interface SuggestionsFacade : SuggestionsPort {
    override fun getSuggestions(): GetSuggestionsResult
}
