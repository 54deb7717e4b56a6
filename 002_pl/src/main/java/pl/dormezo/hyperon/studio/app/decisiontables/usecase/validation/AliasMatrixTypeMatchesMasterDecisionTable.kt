/*
 * Flags an alias whose externalSource setting differs from its master's, returning a single
 * ALIAS_TYPE_MISMATCH error; non-alias contexts get an empty list.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.ALIAS_TYPE_MISMATCH
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage.Companion.error
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class AliasMatrixTypeMatchesMasterDecisionTable(
        private val validationContext: CreateDecisionTableValidationContext,
) : ValidationRule {

    override fun validate(): List<ValidationMessage> {
        return validationContext
                .takeIf { it.alias }
                ?.takeIf { externalSourcesDoesNotMatch(it) }
                ?.let { listOf(error(ALIAS_TYPE_MISMATCH)) }
                ?: emptyList()
    }

    // A missing master table also counts as a mismatch
    private fun externalSourcesDoesNotMatch(context: CreateDecisionTableValidationContext): Boolean {
        // Example: an alias with externalSource true and a master with false returns true; when
        // both are true or both are false, it returns false.
        return context.masterDecisionTable
                .let { it == null || context.decisionTable.externalSource != it.externalSource }
    }

}
