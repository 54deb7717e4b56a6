package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * The header of an element of a collection; path is "<collection path>[<code>]". reference is true
 * when the collection only refers to an element that stands elsewhere.
 */
data class DomainConfigurationCollectionElementHeader(
    val path: String,
    val code: String,
    val name: String,
    val description: String?,
    val reference: Boolean = false
) {
    /**
     * The path of the collection that holds the element: path without its last "[code]".
     */
    val collectionPath: String
        get() = path.substringBeforeLast(ELEMENT_PREFIX)

    companion object {
        const val ELEMENT_PREFIX = "["
        const val ELEMENT_SUFFIX = "]"

        fun elementPath(collectionPath: String, code: String): String =
            "$collectionPath$ELEMENT_PREFIX$code$ELEMENT_SUFFIX"
    }
}
