/*
 * Serves GET requests on the suggestions path. Each call logs the request, asks the
 * SuggestionsFacade for suggestions and converts the result into a GetSuggestionsResponse, which
 * Spring writes as JSON.
 */
package pl.dormezo.hyperon.studio.app.suggestions.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.tags.Tag
import mu.KotlinLogging
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.suggestions.usecases.SuggestionsFacade

@RestController
@Tag(name = "Oblevik additional info")
@RequestMapping("suggestions")
class SuggestionsController(private val suggestionsFacade: SuggestionsFacade) : SuggestionsRestApi {

    private companion object {
        private val logger = KotlinLogging.logger {  }
    }

    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getSuggestions(): GetSuggestionsResponse {
        // The request is logged before the facade call, so it is recorded even if fetching
        // suggestions throws.
        RequestLogger.logRequest(logger)
        return suggestionsFacade.getSuggestions().toResponse()
    }
}
