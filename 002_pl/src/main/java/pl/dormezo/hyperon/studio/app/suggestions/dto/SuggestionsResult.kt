/*
 * Keyed suggestion lists, convertible into a GetSuggestionsResult holding the same map.
 */
package pl.dormezo.hyperon.studio.app.suggestions.dto

data class SuggestionsResult(val suggestions: Map<String, List<SuggestionDto>>){

    fun toResult(): GetSuggestionsResult {
        return GetSuggestionsResult(suggestions)
    }
}
