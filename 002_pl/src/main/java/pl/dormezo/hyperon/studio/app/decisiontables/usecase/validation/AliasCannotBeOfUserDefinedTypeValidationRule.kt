/*
 * Rejects an alias whose master decision table is a UserDefinedType, returning one error or an
 * empty list.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.ALIAS_CANNOT_BE_OF_USER_DEFINED_TYPE
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage.Companion.error
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.UserDefinedType

data class AliasCannotBeOfUserDefinedTypeValidationRule(
        private val validationContext: CreateDecisionTableValidationContext,
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        // Both conditions must hold, and a null master fails the is-check, so an alias with no
        // resolved master passes this rule.
        return validationContext
                .takeIf { it.masterDecisionTable is UserDefinedType && it.decisionTable.alias }
                ?.let { listOf(error(ALIAS_CANNOT_BE_OF_USER_DEFINED_TYPE)) }
                ?: emptyList()
    }
}
