/*
 * For alias tables, reports each output level code that is missing from the master table's level
 * codes. Non-alias tables yield no messages.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.OutputLevel

/**
 * Output alias level code validation rule that checks whether output alias level codes are present in master decision table.
 */
data class OutputLevelAliasCodeMustPresentInMasterValidationRule(

    private val context: CreateDecisionTableValidationContext
) : ValidationRule {

    /**
     * The alias flag is read from the context itself, not from context.decisionTable.
     */
    override fun validate(): List<ValidationMessage> =
        if (context.alias) validateLevels(context.decisionTable.output.levels) else emptyList()


    /**
     * Each code is an exact contains lookup in masterDecisionTableLevelCodes. Every missing code,
     * repeats included, gives one ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER error.
     */
    private fun validateLevels(levelCodes: List<OutputLevel>) = levelCodes.asSequence()
        .map { it.code }
        .filter { !context.masterDecisionTableLevelCodes.contains(it) }
        .map { ValidationMessage.error(MessageCode.ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER, it) }
        .toList()


}
