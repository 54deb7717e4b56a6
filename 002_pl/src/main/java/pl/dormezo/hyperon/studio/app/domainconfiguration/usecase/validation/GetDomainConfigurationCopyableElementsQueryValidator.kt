/*
 * Supplies the rules for validating a copyable-elements query. Only the query's collection path is
 * checked, through a single collection path rule, and no other query field is validated here.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsQuery
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class GetDomainConfigurationCopyableElementsQueryValidator (
    val query: GetDomainConfigurationCopyableElementsQuery
) : Validator() {

    override fun rules(): List<ValidationRule> {
        return listOf(
            CollectionPathValidationRule(query.collectionPath)
        )
    }
}
