/*
 * Flags simple-type attributes that are marked multi-value. All of the flagged names are gathered
 * into one error message.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute

class OnlyComplexTypeAttributesCanBeMultiValueValidationRule(private val contextTypeAttributes: List<ContextTypeAttribute>) :
    ContextAttributeTypeValidationRule() {

    override fun validate(): List<ValidationMessage> {
        // The takeIf turns an empty match into null, so the elvis operator returns emptyList.
        // Otherwise the names are joined, as in "'a', 'b'", and passed as the message's only
        // parameter.
        return contextTypeAttributes.filter { it.isSimpleType && it.multiValue }
            .takeIf { it.isNotEmpty() }
            ?.joinToString { "'${it.name}'" }
            ?.let { createValidationMessages(MessageCode.CONTEXT_TYPE_ATTRIBUTE_HAS_SIMPLE_ATTRIBUTES_WITH_MULTIVALUE, arrayOf(it)) }
            ?: emptyList()
    }

}
