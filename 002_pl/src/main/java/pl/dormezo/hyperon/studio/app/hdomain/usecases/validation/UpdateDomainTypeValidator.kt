/*
 * Builds the checks for an update-domain-type event, using the same four rules as the create
 * validator on the update event's fields.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class UpdateDomainTypeValidator(
    private val event: UpdateDomainTypeEvent,
) : Validator() {
    /**
     * This list is separate from CreateDomainTypeValidator's, so a change to one validator's rules
     * does not reach the other.
     */
    override fun rules(): List<ValidationRule> = listOf(
        EmptyDomainTypeNameValidation(event.name),
        InvalidDomainTypeCodeValidation(event.code),
        InvalidDomainTypeCollectionCodeValidation(event.components.map { it.code }),
        UniqueDomainTypeComponentCodeValidation(event.components.map { it.code }),
    )
}
