/*
 * Validates a reference-creation command with a single rule. The rule compares the referenced
 * element path with the collection path the reference is created in.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementReferenceCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class CreateDomainConfigurationElementReferenceValidator(
    val command: CreateDomainConfigurationElementReferenceCommand
) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            EqualSourceTargetValidationRule(command.referencedElementPath, command.collectionPath)
        )
    }
}
