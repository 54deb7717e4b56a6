/*
 * Fetches suggestions through the outbound GetSuggestionsPort and converts its SuggestionsResult
 * into the inbound GetSuggestionsResult.
 */
package pl.dormezo.hyperon.studio.app.suggestions.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.suggestions.dto.GetSuggestionsResult
import pl.dormezo.hyperon.studio.app.suggestions.out.port.GetSuggestionsPort

/**
 * Retrieves suggestions
 *
 */
class GetSuggestionsUseCase(private val getSuggestionsPort: GetSuggestionsPort) :
    UseCase<Unit, GetSuggestionsResult> {

    override fun handle(input: Unit): GetSuggestionsResult {
        // The Unit input is ignored, and the port is queried again on every call with nothing
        // cached here.
        return getSuggestionsPort.handle().toResult()
    }

}
