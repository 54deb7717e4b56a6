/*
 * For alias tables only, checks that each input level code of the table is also a level code of
 * the master table; when the context is not an alias, the result is an empty list.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel

data class InputLevelAliasCodeMustPresentInMasterValidationRule(
    private val context: CreateDecisionTableValidationContext,
) : ValidationRule {

    override fun validate(): List<ValidationMessage> =
        context.decisionTable
            .takeIf { context.alias }
            ?.let { validateLevels(it.input.levels) }
            .orEmpty()

    private fun validateLevels(levelCodes: List<InputLevel>): List<ValidationMessage> {
        return levelCodes.asSequence()
            .map { it.code }
            .filter { !context.masterDecisionTableLevelCodes.contains(it) }
            .map { ValidationMessage.error(MessageCode.ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER, it) }
            .toList()
    }

}
