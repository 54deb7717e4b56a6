package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

/**
 * Validation rule for checking if all input levels
 * have type any type from available types
 *
 */
data class AllKnownInputLevelTypesValidationRule(private val context: CreateDecisionTableValidationContext) : ValidationRule {

    /**
     * Types are lowercased before lookup, so availableTypes must hold lowercase names. Each
     * unknown level gives its own error with the type as written.
     */
    override fun validate(): List<ValidationMessage> = context.decisionTable.input.levels
        .asSequence()
        .filter { !context.availableTypes.contains(it.type.lowercase()) }
        .map { ValidationMessage.error(MessageCode.UNKNOWN_TYPE, it.type, it.code) }
        .toList()
}
