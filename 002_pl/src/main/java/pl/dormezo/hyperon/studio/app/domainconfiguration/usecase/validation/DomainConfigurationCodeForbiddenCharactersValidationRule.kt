/*
 * Adds one error when DomainCodeValidation reports the code as invalid, and returns an empty list
 * otherwise.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.DomainCodeValidation
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class DomainConfigurationCodeForbiddenCharactersValidationRule(
    val code: String
) : DomainConfigurationValidationRule {

    override fun validate(): List<ValidationMessage> {
        return if (DomainCodeValidation.isInvalidCode(code)) listOf(
            ValidationMessage.error(
                MessageCode.VALIDATION_INVALID_DOMAIN_TYPE_CODE,
                *DomainCodeValidation.invalidCodeMessageParams(code)
            )
        ) else emptyList()
    }

}
