/*
 * Inbound contract: one no-argument call that returns a GetSuggestionsResult.
 */
package pl.dormezo.hyperon.studio.app.suggestions.`in`.port

import pl.dormezo.hyperon.studio.app.suggestions.dto.GetSuggestionsResult

/**
 * Primary port for Suggestions
 */
interface SuggestionsPort {
    fun getSuggestions(): GetSuggestionsResult
}
