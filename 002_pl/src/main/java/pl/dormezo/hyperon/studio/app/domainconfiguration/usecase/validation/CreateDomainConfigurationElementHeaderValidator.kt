/*
 * Lists the checks for creating an element header. The collection path it is created under must be
 * valid, and its code must pass the forbidden-character check; unlike cloning, no element path is
 * checked.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderEvent
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class CreateDomainConfigurationElementHeaderValidator(
    val event: CreateDomainConfigurationElementHeaderEvent
) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            CollectionPathValidationRule(event.collectionPath),
            DomainConfigurationCodeForbiddenCharactersValidationRule(event.code)
        )
    }
}
