/*
 * Checks that every output level's type appears among the context's available types, giving one
 * UNKNOWN_TYPE error per failing level.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

/**
 * Validation rule for output levels type
 */
data class OutputLevelMustHaveAllKnownTypesValidationRule(
    private val context: CreateDecisionTableValidationContext
) : ValidationRule {
    /**
     * The type is lowercased before lookup, so "Integer" passes only if availableTypes holds
     * "integer". The message keeps the original type and the level code.
     */
    override fun validate(): List<ValidationMessage> =
        context.decisionTable.output.levels.asSequence()
            .filter { !context.availableTypes.contains(it.type.lowercase()) }
            .map { ValidationMessage.error(MessageCode.UNKNOWN_TYPE, it.type, it.code) }
            .toList()
}
