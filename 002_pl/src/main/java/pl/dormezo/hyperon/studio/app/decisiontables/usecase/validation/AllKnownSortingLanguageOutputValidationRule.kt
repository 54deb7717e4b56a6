/*
 * Checks the optional language of each output sort against the known sorting languages in the
 * context and reports one error for each unknown language, together with its output level code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

/**
 * Validation rule for checking if all output level sorts
 * use a known sorting language
 *
 */
data class AllKnownSortingLanguageOutputValidationRule(private val context: CreateDecisionTableValidationContext) : ValidationRule {
    override fun validate(): List<ValidationMessage> {
        // A null language is skipped and not reported, so the non-null assertion in the map step
        // depends on this filter, and only a language that is set but not listed gives an error.
        return context.decisionTable.output.sorts
            .asSequence()
            .filter { it.language != null && !context.availableSortingLang.contains(it.language) }
            .map { ValidationMessage.error(MessageCode.UNKNOWN_SORTING_LANGUAGE, it.language!!, it.outputLevelCode) }
            .toList()
    }
}
