/*
 * Stateless helpers for slash-separated domain paths, where the root is "/" and a segment may end
 * in a bracketed element index.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

object DomainPath {
    private const val DOMAIN_PATH_SEPARATOR_CHAR: Char = '/'
    const val DOMAIN_PATH_SEPARATOR = "/"
    const val DOMAIN_ROOT_PATH = "/"
    private const val ELEMENT_PREFIX = "["
    private const val ELEMENT_SUFFIX = "]"
    private const val NEXT = 1

    fun normalize(path: String): String {
        return when {
            // Blank input maps to root, and "a/b" gains a slash to become "a/b/".
            path.isBlank() -> DOMAIN_ROOT_PATH
            path.endsWith(DOMAIN_PATH_SEPARATOR) -> path
            else -> path + DOMAIN_PATH_SEPARATOR
        }
    }

    fun containsClosingSquareBracket(value: String) =
        value.contains(ELEMENT_SUFFIX)

    fun endsWithClosingSquareBracket(value: String): Boolean =
        value.endsWith(ELEMENT_SUFFIX)

    fun isRootPath(path: String): Boolean = path == DOMAIN_ROOT_PATH

    fun trim(path: String): String {
        val clearedPath = path.trim()
        // Root is kept as is; otherwise all trailing slashes go, so " a/b// " becomes "a/b".
        return if (clearedPath == DOMAIN_ROOT_PATH) clearedPath else clearedPath.trimEnd(DOMAIN_PATH_SEPARATOR_CHAR)
    }

    /**
     * "/a/b/c/" trims to "/a/b/c", splits to ["", "a", "b", "c"] and rejoins without its last part
     * as "/a/b/", while "/" yields "/".
     */
    fun getParentPath(collectionPath: String): String {
        return trim(collectionPath)
            .split(DOMAIN_PATH_SEPARATOR)
            .dropLast(1)
            .joinToString(separator = DOMAIN_PATH_SEPARATOR, prefix = "", postfix = DOMAIN_PATH_SEPARATOR)
    }


    // Last path segment without its element index suffix, e.g. "coll[1]" -> "coll"
    fun getCollectionCode(path: String): String {
        val domainPath = trim(path)
        val begin = domainPath.lastIndexOf(DOMAIN_PATH_SEPARATOR) + NEXT
        // For "/a/coll[1]" begin is 3 and end is 7, giving "coll". With no "[" after the last
        // slash, end precedes begin and the whole segment is returned.
        val end = domainPath.lastIndexOf(ELEMENT_PREFIX)
        return if (begin > end) domainPath.substring(begin) else domainPath.substring(begin, end)
    }
}
