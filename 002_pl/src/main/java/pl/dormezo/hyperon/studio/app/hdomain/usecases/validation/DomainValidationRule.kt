/*
 * Groups the domain-type rules under one interface and re-declares validate, which returns a
 * rule's messages.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

interface DomainValidationRule : ValidationRule {
    override fun validate(): List<ValidationMessage>
}
