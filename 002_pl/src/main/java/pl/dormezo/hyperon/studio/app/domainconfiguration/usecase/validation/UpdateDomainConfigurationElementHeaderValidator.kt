/*
 * Supplies the rules for validating an element header: its collection path goes through the
 * collection path rule, and its code is checked for forbidden characters.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

class UpdateDomainConfigurationElementHeaderValidator (
    val header: DomainConfigurationCollectionElementHeader
) : Validator() {

    /**
     * The narrower list type is returned in place of a list of ValidationRule.
     */
    override fun rules(): List<DomainConfigurationValidationRule> {
        return listOf(
            CollectionPathValidationRule(header.collectionPath),
            DomainConfigurationCodeForbiddenCharactersValidationRule(header.code)
        )
    }
}
