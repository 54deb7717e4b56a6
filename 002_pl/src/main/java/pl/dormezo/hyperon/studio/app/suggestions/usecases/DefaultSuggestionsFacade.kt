/*
 * Implements the suggestions facade by handing each call to GetSuggestionsUseCase, passing Unit
 * because no input is needed.
 */
package pl.dormezo.hyperon.studio.app.suggestions.usecases

import pl.dormezo.hyperon.studio.app.suggestions.dto.GetSuggestionsResult

class DefaultSuggestionsFacade(private val getSuggestionsUseCase: GetSuggestionsUseCase) : SuggestionsFacade {

    override fun getSuggestions(): GetSuggestionsResult {
        return getSuggestionsUseCase.handle(Unit)
    }

}
