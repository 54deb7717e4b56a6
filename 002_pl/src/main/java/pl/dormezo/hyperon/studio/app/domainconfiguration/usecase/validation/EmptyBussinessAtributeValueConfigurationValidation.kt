package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

/**
 * A value read as a decision table or a function must name one: such a value may not be blank.
 * Literal values may be empty.
 */
class EmptyBussinessAtributeValueConfigurationValidation(
    private val event: UpdateDomainConfigurationElementEvent
) : DomainConfigurationValidationRule {

    override fun validate(): List<ValidationMessage> {
        val attributeValues = event.attributes.map { it.code to it.value } +
            event.dynamicAttributes.map { it.code to it.value }
        return attributeValues
            .filter { (_, value) -> value != null && isBusinessValue(value) && value.value.isNullOrBlank() }
            .map { (code, _) -> ValidationMessage.error(MessageCode.VALIDATION_EMPTY_DOMAIN_ATTRIBUTE_VALUE, code) }
    }

    private fun isBusinessValue(value: UpdateDomainConfigurationElementEvent.AttributeValue) =
        value.type != UpdateDomainConfigurationElementEvent.AttributeValue.Type.LITERAL
}
