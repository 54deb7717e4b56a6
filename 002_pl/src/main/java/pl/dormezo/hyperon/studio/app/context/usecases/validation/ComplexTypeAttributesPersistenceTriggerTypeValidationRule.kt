/*
 * Rejects complex attributes whose GMO persistence trigger type is anything but YES or NO. Simple
 * attributes are skipped whatever their trigger type. If any attributes are rejected, one error
 * message is built; otherwise the result is an empty list.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

class ComplexTypeAttributesPersistenceTriggerTypeValidationRule(private val contextTypeAttributes: List<ContextTypeAttribute>) :
    ContextAttributeTypeValidationRule() {

    override fun validate(): List<ValidationMessage> {
        // now Complex Type Attribute should be available to choose only GMO persistence trigger type = YES or NO
        val verification = contextTypeAttributes.filter {
            !it.isSimpleType && (it.gmoPersistenceTriggerType !in EXPECTED_TRIGGER_TYPES)
        }

        if (verification.isNotEmpty()) {
            val complexCodes = verification.joinToString { "'${it.name}'" }
            // Both strings are built from the same filtered list, so names and types line up by
            // position. For example, rejected attributes a and b give "'a', 'b'" and their two
            // types in that same order.
            val incorrectTypes = verification.joinToString { "'${it.gmoPersistenceTriggerType}'" }
            return createValidationMessages(
                MessageCode.COMPLEX_CONTEXT_ATTRIBUTES_TYPES_HAVE_INCORRECT_PERSISTENCE_GMO_TYPE,
                arrayOf(complexCodes, incorrectTypes)
            )
        }

        return emptyList()
    }

    private companion object {
        val EXPECTED_TRIGGER_TYPES = listOf(GmoPersistenceTriggerType.YES, GmoPersistenceTriggerType.NO)
    }
}
