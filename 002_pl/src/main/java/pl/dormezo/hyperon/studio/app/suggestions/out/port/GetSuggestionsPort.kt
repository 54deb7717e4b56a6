package pl.dormezo.hyperon.studio.app.suggestions.out.port

import pl.dormezo.hyperon.studio.app.suggestions.dto.SuggestionsResult

/**
 * Secondary port for getting suggestions
 *
 */
interface GetSuggestionsPort {
    /**
     * Returns the raw SuggestionsResult. GetSuggestionsUseCase converts it to
     * GetSuggestionsResult.
     */
    fun handle(): SuggestionsResult
}
