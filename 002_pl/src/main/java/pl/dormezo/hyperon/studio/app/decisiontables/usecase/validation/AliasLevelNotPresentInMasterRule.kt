/*
 * Returns one ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER error, with the table's own code as its
 * argument, for an alias table whose code appears among the master's level codes; any other table
 * yields no messages.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage.Companion.error
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class AliasLevelNotPresentInMasterRule(
        private val validationContext: CreateDecisionTableValidationContext,
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        return validationContext
                .takeIf { it.decisionTable.alias }
                ?.takeIf { it.masterDecisionTableLevelCodes.contains(it.decisionTable.code) }
                ?.let { listOf(error(ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER, validationContext.decisionTable.code)) }
                ?: emptyList()
    }
}
