/*
 * Holds string checks for slash-separated domain paths. The checks split a path into segments and
 * test each segment either as an element node such as "a[x]" or as a collection node such as "b".
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation

import org.apache.commons.lang3.StringUtils

object DomainValidationUtils {

    /**
     * Removes only the single empty piece left by a leading or trailing "/"; those two checks test
     * for "/" rather than for the separator argument. "/a[x]/b/" gives "a[x]" and "b". "/a//b"
     * keeps an empty middle segment, which the node checks then reject.
     */
    fun split(value: String, separator: String): List<String> {
        var elements = value.split(separator)
        if (value.startsWith("/")) {
            elements = elements.drop(1)
        }
        if (value.endsWith("/")) {
            elements = elements.dropLast(1)
        }
        return elements
    }

    fun isInvalidDomainCollectionNodePath(node: String): Boolean {
        return node.isEmpty() || node.contains("[") || node.contains("]")
    }

    /**
     * A node passes only if it has non-empty text before the first "[" and non-empty text between
     * that "[" and the next "]". "a[x]" passes, while "[x]", "a[]" and "a" fail. Characters after
     * the "]" are not examined.
     */
    fun isInvalidDomainElementNodePath(node: String): Boolean {
        return node.isEmpty() ||
                collectionCodeMissing(node) ||
                elementCodeMissing(node)
    }

    fun isRootPath(node: String): Boolean {
        return node == "/"
    }

    fun startsWithDomainPathSeparator(path: String): Boolean {
        return path.startsWith("/")
    }

    fun isAnyWhiteSpace(value: String): Boolean {
        return value.any { it.isWhitespace() }
    }

    /**
     * substringBefore returns the whole string when "[" is absent, so for "a" the collection code
     * is present and only the element check fails.
     */
    private fun collectionCodeMissing(path: String) = StringUtils.substringBefore(path, "[").isNullOrEmpty()

    private fun elementCodeMissing(path: String) = StringUtils.substringBetween(path, "[", "]").isNullOrEmpty()
}
