/*
 * Supplies the rules for validating an element update event. One rule receives the whole event,
 * and the other checks only the event's code for forbidden characters; the two rules are listed in
 * that order.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class UpdateDomainConfigurationElementValidator (
    val event: UpdateDomainConfigurationElementEvent
) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            EmptyBussinessAtributeValueConfigurationValidation(event),
            DomainConfigurationCodeForbiddenCharactersValidationRule(event.code)
        )
    }
}
