/*
 * Builds the checks for a create-domain-type event: a blank-name check, a code check, and two
 * checks over the codes of the event's components.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class CreateDomainTypeValidator(
    private val event: CreateDomainTypeEvent,
) : Validator() {
    /**
     * A new rule list is built on each call from the event's fields, and the component codes are
     * mapped once for each of the two component checks.
     */
    override fun rules(): List<ValidationRule> = listOf(
        EmptyDomainTypeNameValidation(event.name),
        InvalidDomainTypeCodeValidation(event.code),
        InvalidDomainTypeCollectionCodeValidation(event.components.map { it.code }),
        UniqueDomainTypeComponentCodeValidation(event.components.map { it.code }),
    )
}
