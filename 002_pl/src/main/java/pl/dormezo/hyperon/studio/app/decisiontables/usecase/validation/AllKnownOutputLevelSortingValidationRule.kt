/*
 * Checks every output sort of the decision table in the validation context against the known order
 * directions and reports one error for each unknown direction.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

/**
 * Validation rule for checking if all output level sorts
 * use a known order direction
 *
 */
data class AllKnownOutputLevelSortingValidationRule(private val context: CreateDecisionTableValidationContext) : ValidationRule {
    /**
     * An empty list comes back when there are no sorts or all directions are known, while two
     * sorts with the same unknown direction give two errors.
     */
    override fun validate(): List<ValidationMessage> {
        return context.decisionTable.output.sorts
            .asSequence()
            .filter { !context.availableSorting.contains(it.orderDirection) }
            .map { ValidationMessage.error(MessageCode.UNKNOWN_SORTING, it.orderDirection, it.outputLevelCode) }
            .toList()
    }
}
