/*
 * Registers the wrapper that builds the function editor's completion suggestions from the core's
 * Rhino suggester.
 */
package pl.dormezo.hyperon.studio.adapter.core.suggestions

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.function.rhino.suggester.RhinoSuggester

@Configuration
class SuggesterWrapperConfiguration(private val rhinoSuggester: RhinoSuggester) {

    @Bean
    fun suggesterWrapper() = SuggesterWrapper(rhinoSuggester)
}
