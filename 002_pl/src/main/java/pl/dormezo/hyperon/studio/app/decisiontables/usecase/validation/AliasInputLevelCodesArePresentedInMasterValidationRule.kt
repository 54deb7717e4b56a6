/*
 * Lists each input level code of an alias table that is missing from the master's level codes,
 * giving one error per code with that code as the message argument.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage.Companion.error
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel

data class AliasInputLevelCodesArePresentedInMasterValidationRule(
        private val context: CreateDecisionTableValidationContext,
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        return context.decisionTable
                .takeIf { context.alias }
                ?.let { decisionTable -> aliasLevelCodeNotPresentInMaster(decisionTable.input.levels) }
                ?: emptyList()
    }

    private fun aliasLevelCodeNotPresentInMaster(levels: List<InputLevel>): List<ValidationMessage> {
        // Example: levels a, b, b checked against master codes [a] give two errors for b, one per
        // occurrence; empty levels give an empty list.
        return levels.asSequence()
                .map { it.code }
                .filterNot { context.masterDecisionTableLevelCodes.contains(it) }
                .map { error(ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER, it) }
                .toList()
    }
}
