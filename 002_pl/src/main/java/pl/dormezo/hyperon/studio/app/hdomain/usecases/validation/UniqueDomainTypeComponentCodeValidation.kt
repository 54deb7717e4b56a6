/*
 * Reports each component code that occurs more than once, with one error per duplicated code.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

class UniqueDomainTypeComponentCodeValidation(
    val codes: List<String>,
) : DomainValidationRule {
    /**
     * For the codes [a, b, a, a], counting per code gives one error with the arguments a and 3;
     * distinct or empty input gives no errors.
     */
    override fun validate(): List<ValidationMessage> =
        codes.groupingBy { it }.eachCount().filter { it.value > 1 }.map {
            ValidationMessage.error(
                MessageCode.VALIDATION_UNIQUE_DOMAIN_TYPE_COMPONENT_CODE, it.key, it.value
            )
        }
}
