/*
 * Rejects a domain code that is blank, does not match CODE_PATTERN, or starts with '+' or '-'.
 */
package pl.dormezo.hyperon.studio.app.validation

object DomainCodeValidation {

    /**
     * Blank is tested first, so first() never runs on an empty code; "-a1" fails only on its
     * prefix.
     */
    fun isInvalidCode(code: String) = code.isBlank() || code.doesNotMatchPattern() || code.startsWithForbiddenChar()

    private val CODE_PATTERN = "[a-zA-Z0-9-+_.]*".toRegex()
    private val FORBIDDEN_PREFIXES = setOf('+', '-')

    private fun String.doesNotMatchPattern() = !matches(CODE_PATTERN)

    private fun String.startsWithForbiddenChar() = FORBIDDEN_PREFIXES.contains(first())

    fun invalidCodeMessageParams(code: String) = arrayOf(code, CODE_PATTERN, FORBIDDEN_PREFIXES)
}
