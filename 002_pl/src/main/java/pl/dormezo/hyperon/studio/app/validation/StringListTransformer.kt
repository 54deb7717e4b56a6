/*
 * Builds a lambda that wraps each string in double quotes, so abc becomes "abc".
 */
package pl.dormezo.hyperon.studio.app.validation

class StringListTransformer private constructor() {
    companion object {
        fun surroundQuotationMarksWithPrefix(): (String) -> CharSequence = { prefix: String -> "\"$prefix\"" }
    }
}
