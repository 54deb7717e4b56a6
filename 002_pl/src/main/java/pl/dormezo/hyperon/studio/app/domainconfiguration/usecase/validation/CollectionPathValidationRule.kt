/*
 * Rejects a collection path unless it has no whitespace, is not just "/", and starts with "/".
 * Every segment but the last must be an element node, and the last must be a non-empty name
 * without brackets. A failure yields one error message carrying the path; success yields an empty
 * list.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class CollectionPathValidationRule(
    private val collectionPath: String
) : DomainConfigurationValidationRule {

    override fun validate(): List<ValidationMessage> {
        return if (isInvalidCollectionPath()) listOf(
            ValidationMessage.error(
                MessageCode.VALIDATION_INVALID_DOMAIN_CONFIGURATION_COLLECTION_PATH,
                collectionPath
            )
        ) else emptyList()
    }

    private fun isInvalidCollectionPath(): Boolean {
        if (DomainValidationUtils.isAnyWhiteSpace(collectionPath) ||
            DomainValidationUtils.isRootPath(collectionPath) ||
            !DomainValidationUtils.startsWithDomainPathSeparator(collectionPath)
        ) {
            return true
        }

        // For example "/policy[p1]/risks" splits into "policy[p1]" and "risks". The first passes
        // as an element node and the last as a collection node. A trailing slash is dropped by
        // split, so "/policy[p1]/risks/" is treated the same way.
        val elements = DomainValidationUtils.split(collectionPath, "/")
        val elementNodes = elements.dropLast(1)
        for (node in elementNodes) {
            if (DomainValidationUtils.isInvalidDomainElementNodePath(node)) {
                return true
            }
        }

        // The checks above leave at least one segment, since the path starts with "/" and is
        // longer than "/", so last() cannot fail here.
        val collectionNode = elements.last()

        return DomainValidationUtils.isInvalidDomainCollectionNodePath(collectionNode)
    }
}
