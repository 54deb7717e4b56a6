/*
 * Context search elements, whose elementName is the enum constant's own name.
 */
package pl.dormezo.hyperon.studio.domain.search

enum class ContextElement : OblevikSystemElement {
    CONTEXT_TYPE_NAME, CONTEXT_ATTRIBUTE_NAME;

    override fun elementName(): String {
        return name
    }
}
