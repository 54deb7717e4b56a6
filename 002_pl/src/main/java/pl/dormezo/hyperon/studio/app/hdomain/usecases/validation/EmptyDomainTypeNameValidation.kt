/*
 * Reports exactly one error when a domain type name is blank.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

class EmptyDomainTypeNameValidation(
    val name: String,
) : DomainValidationRule {
    /**
     * isBlank treats both "" and whitespace-only names such as "  " as blank, and a valid name
     * yields an empty list.
     */
    override fun validate(): List<ValidationMessage> = if (name.isBlank()) {
        listOf(ValidationMessage.error(MessageCode.VALIDATION_EMPTY_DOMAIN_TYPE_NAME))
    } else emptyList()
}
