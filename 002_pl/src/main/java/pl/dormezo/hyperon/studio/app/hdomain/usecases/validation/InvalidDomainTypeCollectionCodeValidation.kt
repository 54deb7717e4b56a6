package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.DomainCodeValidation
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

/**
 * Collection (component) codes follow the same rules as type codes; one message per invalid code.
 */
class InvalidDomainTypeCollectionCodeValidation(
    val codes: List<String>,
) : DomainValidationRule {
    override fun validate(): List<ValidationMessage> = codes
        .filter { DomainCodeValidation.isInvalidCode(it) }
        .map {
            ValidationMessage.error(
                MessageCode.VALIDATION_INVALID_DOMAIN_TYPE_COLLECTION_CODE,
                DomainCodeValidation.invalidCodeMessageParams(it),
            )
        }
}
