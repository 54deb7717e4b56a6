/*
 * Spring configuration that publishes the suggestions port as a bean backed by a SuggesterWrapper;
 * the nested Builder builds the same configuration outside the container.
 */
package pl.dormezo.hyperon.studio.adapter.suggestion

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.suggestions.SuggesterWrapper
import pl.dormezo.hyperon.studio.app.suggestions.out.port.GetSuggestionsPort

@Configuration(proxyBeanMethods = false)
class SuggestionsAdapterConfiguration(private val suggesterWrapper: SuggesterWrapper?) {

    @Bean
    internal fun getSuggestionsPort(): GetSuggestionsPort = GetSuggestionsAdapter(requireNotNull(suggesterWrapper))

    object Builder {
        // Builder is a singleton object, so this value is shared by every caller and kept between
        // build calls.
        private var suggesterWrapper: SuggesterWrapper? = null

        fun suggesterWrapper(suggesterWrapper: SuggesterWrapper) = apply { this.suggesterWrapper = suggesterWrapper }

        fun build() = SuggestionsAdapterConfiguration(suggesterWrapper)
    }
}
