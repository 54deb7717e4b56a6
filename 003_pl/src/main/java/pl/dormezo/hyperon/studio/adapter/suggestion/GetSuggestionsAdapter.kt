/*
 * Serves the suggestions port by returning whatever the wrapped suggester currently exposes,
 * adding no logic of its own.
 */
package pl.dormezo.hyperon.studio.adapter.suggestion

import pl.dormezo.hyperon.studio.adapter.core.suggestions.SuggesterWrapper
import pl.dormezo.hyperon.studio.app.suggestions.dto.SuggestionsResult
import pl.dormezo.hyperon.studio.app.suggestions.out.port.GetSuggestionsPort

class GetSuggestionsAdapter(private val suggestionsServiceAdapter: SuggesterWrapper) :
    GetSuggestionsPort {

    override fun handle(): SuggestionsResult = suggestionsServiceAdapter.suggestions
}
