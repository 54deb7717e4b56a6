/*
 * Lists the rules a clone command must pass: a valid collection path, a valid element path, and
 * the forbidden-character check on the code. To add a check for cloning, add an entry to this
 * list.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CloneDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class CloneDomainConfigurationElementValidator(
    val command: CloneDomainConfigurationElementCommand
) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            CollectionPathValidationRule(command.collectionPath),
            ElementPathValidationRule(command.elementPath),
            DomainConfigurationCodeForbiddenCharactersValidationRule(command.code)
        )
    }
}
