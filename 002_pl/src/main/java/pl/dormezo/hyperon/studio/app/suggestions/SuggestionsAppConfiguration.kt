/*
 * Wires the suggestions feature into Spring: the injected GetSuggestionsPort is wrapped in a
 * GetSuggestionsUseCase, which goes into DefaultSuggestionsFacade, exposed as the
 * SuggestionsFacade bean.
 */
package pl.dormezo.hyperon.studio.app.suggestions

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.suggestions.out.port.GetSuggestionsPort
import pl.dormezo.hyperon.studio.app.suggestions.usecases.DefaultSuggestionsFacade
import pl.dormezo.hyperon.studio.app.suggestions.usecases.GetSuggestionsUseCase
import pl.dormezo.hyperon.studio.app.suggestions.usecases.SuggestionsFacade

/**
 * With proxyBeanMethods off, calling suggestionsFacade() directly builds a new facade instead of
 * returning the container's instance.
 */
@Configuration(proxyBeanMethods = false)
class SuggestionsAppConfiguration(private val getSuggestionsPort: GetSuggestionsPort) {

    @Bean
    internal fun suggestionsFacade(): SuggestionsFacade {
        return DefaultSuggestionsFacade(GetSuggestionsUseCase(getSuggestionsPort))
    }
}
