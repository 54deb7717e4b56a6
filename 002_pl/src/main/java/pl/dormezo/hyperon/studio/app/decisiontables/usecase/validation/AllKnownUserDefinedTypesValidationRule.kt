package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType

/**
 * Validation rule for checking if decision table
 * which is [UserDefinedType] is containing
 * only one output level (1x1 has [DecisionTable.output] has
 * one level and no input column)
 *
 */
data class AllKnownUserDefinedTypesValidationRule(private val context: CreateDecisionTableValidationContext) : ValidationRule {

    /**
     * Tables that are not UserDefinedType always pass. Otherwise there is at most one error,
     * carrying the table code.
     */
    override fun validate(): List<ValidationMessage> = context.decisionTable
        .takeIf { it is UserDefinedType && it.levelDoesNotMatches() }
        ?.run { listOf(ValidationMessage.error(MessageCode.UNKNOWN_USER_DEFINED_TYPE, code)) }
        ?: emptyList()

    /**
     * A user-defined type must have no input levels and at most one output level. Zero output
     * levels still passes.
     */
    private fun DecisionTable.levelDoesNotMatches() = input.levels.isNotEmpty() || output.levels.size > 1
}
