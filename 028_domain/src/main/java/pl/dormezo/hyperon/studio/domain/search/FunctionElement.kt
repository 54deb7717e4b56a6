/*
 * Function search elements; elementName yields the constant name, e.g. "FUNCTION_BODY".
 */
package pl.dormezo.hyperon.studio.domain.search

enum class FunctionElement : OblevikSystemElement {
    FUNCTION_CODE, FUNCTION_BODY, FUNCTION_TAG;

    override fun elementName(): String {
        return name
    }
}
