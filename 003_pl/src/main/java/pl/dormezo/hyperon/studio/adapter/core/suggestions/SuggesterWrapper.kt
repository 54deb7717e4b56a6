package pl.dormezo.hyperon.studio.adapter.core.suggestions

import pl.dormezo.hyperon.studio.app.suggestions.dto.SuggestionDto
import pl.dormezo.hyperon.studio.app.suggestions.dto.SuggestionsResult
import pl.dormezo.mpp.mp.service.function.rhino.suggester.RhinoSuggester
import pl.dormezo.mpp.mp.service.function.rhino.suggester.RhinoSuggestion

/**
 * The completion suggestions of the function editor, read from the core's Rhino suggester: under
 * the blank prefix the root variables, under "name." the members of each root variable.
 */
open class SuggesterWrapper(private val rhinoSuggester: RhinoSuggester) {

    val suggestions: SuggestionsResult
        get() {
            val roots = rhinoSuggester.getSuggestions(ROOT_PREFIX, NO_ARGUMENTS, NO_BODY)
            val members = roots
                .map { it.value + MEMBER_SEPARATOR }
                .distinct()
                .associateWith { prefix -> rhinoSuggester.getSuggestions(prefix, NO_ARGUMENTS, NO_BODY).map(::toDto) }
            return SuggestionsResult(mapOf(ROOT_PREFIX to roots.map(::toDto)) + members)
        }

    private fun toDto(suggestion: RhinoSuggestion) =
        SuggestionDto(suggestion.display, suggestion.value, suggestion.description)

    private companion object {
        const val ROOT_PREFIX = ""
        const val MEMBER_SEPARATOR = "."
        const val NO_ARGUMENTS = ""
        const val NO_BODY = ""
    }
}
