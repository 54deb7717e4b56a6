/*
 * Reports an alias decision table that has no master table name, giving one error that carries the
 * table code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.ValidationStatus

/**
 * Master decision table name must be not null rule.
 */
data class MasterDecisionTableNameMustBeNotNullRule(
    private val validationContext: CreateDecisionTableValidationContext
) : ValidationRule {
    /**
     * Both conditions must hold. A non-alias table with a null master name passes, and so does an
     * alias with any non-null master name, since only null is checked.
     */
    override fun validate(): List<ValidationMessage> =
        if (validationContext.decisionTable.alias && validationContext.decisionTable.masterName == null) {
            // The message is built with the constructor rather than ValidationMessage.error, and
            // the table code is its sole argument.
            listOf(
                ValidationMessage(
                    ValidationStatus.ERROR, MessageCode.ALIAS_MASTER_TABLE_MAY_NOT_BE_NULL,
                    arrayOf(validationContext.decisionTable.code)
                )
            )
        } else {
            emptyList()
        }
}
