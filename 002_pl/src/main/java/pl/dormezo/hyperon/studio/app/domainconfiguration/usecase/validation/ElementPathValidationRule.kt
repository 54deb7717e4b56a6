/*
 * Validates a domain configuration element path and returns one error message carrying the path
 * when it is invalid, or an empty list otherwise.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class ElementPathValidationRule (private val elementPath : String) : DomainConfigurationValidationRule {

    override fun validate() : List<ValidationMessage> {
        return if (isInvalidElementPath()) {
            listOf(
                ValidationMessage.error(
                    MessageCode.VALIDATION_INVALID_DOMAIN_CONFIGURATION_ELEMENT_PATH,
                    elementPath
                )
            )
        } else {
            emptyList()
        }
    }

    private fun isInvalidElementPath(): Boolean {
        // The root check runs first, so a root path passes before the whitespace and segment
        // checks are reached.
        if (DomainValidationUtils.isRootPath(elementPath)) {
            return false
        } else if (DomainValidationUtils.isAnyWhiteSpace(elementPath)) {
            return true
        } else {
            // The path fails if any "/"-separated segment is an invalid node path.
            return DomainValidationUtils.split(elementPath, "/").any { DomainValidationUtils.isInvalidDomainElementNodePath(it) }
        }
    }
}
