/*
 * Checks a domain type code with the shared DomainCodeValidation helper and reports at most one
 * error.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.DomainCodeValidation
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

class InvalidDomainTypeCodeValidation(
    val code: String,
) : DomainValidationRule {
    /**
     * The helper's parameters for the rejected code are spread into the error's varargs and become
     * its message arguments.
     */
    override fun validate(): List<ValidationMessage> = if (DomainCodeValidation.isInvalidCode(code)) {
        listOf(
            ValidationMessage.error(
                MessageCode.VALIDATION_INVALID_DOMAIN_TYPE_CODE,
                *DomainCodeValidation.invalidCodeMessageParams(code)
            )
        )
    } else emptyList()

}
