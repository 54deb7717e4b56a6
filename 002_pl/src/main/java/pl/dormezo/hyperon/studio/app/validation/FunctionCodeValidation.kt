/*
 * Applies the same checks as for domain codes, except that only '-' is a forbidden first
 * character.
 */
package pl.dormezo.hyperon.studio.app.validation

object FunctionCodeValidation {

    /**
     * Blank is tested first, so first() is never called on an empty code.
     */
    fun isInvalidCode(code: String) = code.isBlank() || code.doesNotMatchPattern() || code.startsWithForbiddenChar()

    private val CODE_PATTERN = "[a-zA-Z0-9-_.]*".toRegex()
    private val FORBIDDEN_PREFIXES = setOf('-')

    private fun String.doesNotMatchPattern() = !matches(CODE_PATTERN)

    private fun String.startsWithForbiddenChar() = FORBIDDEN_PREFIXES.contains(first())

    fun invalidCodeMessageParams(code: String) = arrayOf(code, CODE_PATTERN, FORBIDDEN_PREFIXES)
}
