/*
 * Groups the domain configuration rules under one type. It redeclares validate() with the same
 * signature, so it asks nothing beyond ValidationRule.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

interface DomainConfigurationValidationRule : ValidationRule {
    override fun validate(): List<ValidationMessage>
}
