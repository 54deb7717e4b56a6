/*
 * Returns one ALIAS_CANNOT_BE_EXTERNAL_SOURCE error when the table being created is an alias and
 * its master is an external-source table whose code equals the alias's masterName; otherwise it
 * returns no messages.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.ALIAS_CANNOT_BE_EXTERNAL_SOURCE
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage.Companion.error
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class AliasCannotBeExternalSourceValidationRule(
        private val validationContext: CreateDecisionTableValidationContext,
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        // A null master, a non-alias table or a master whose code differs from masterName ends the
        // chain as null, which gives the empty list.
        return validationContext
                .let { context ->
                    context.masterDecisionTable
                            ?.takeIf { it.externalSource && context.decisionTable.alias }
                            ?.takeIf { it.code == context.decisionTable.masterName }
                            ?.let { context }
                }
                ?.let { listOf(error(ALIAS_CANNOT_BE_EXTERNAL_SOURCE)) }
                ?: emptyList()
    }

}
