/*
 * Reports each input level whose matcher name is not found in any group of the context's available
 * matchers. Each such level gives one error carrying the matcher and then the level code, while
 * levels without a matcher are skipped.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class InputLevelContainAvailableMatchersRule(
    private val context: CreateDecisionTableValidationContext
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        return context.decisionTable.input.levels.asSequence()
            .filter { level -> level.matcher?.let { !containAvailableMatcher(context, it) } ?: false }
            .map { level ->
                ValidationMessage.error(MessageCode.UNKNOWN_MATCHER, level.matcher!!, level.code)
            }
            .toList()
    }

    private fun containAvailableMatcher(
        context: CreateDecisionTableValidationContext,
        matcher: String
    ): Boolean {
        return context.availableMatchers.values
            .flatten()
            .any { it == matcher }
    }

}
