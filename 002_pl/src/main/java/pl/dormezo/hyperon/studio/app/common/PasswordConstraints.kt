/*
 * Decides whether a password meets the strength rules: length, upper and lower case letters, a
 * digit, a special character and no long run of one character. Every check runs, since Boolean.and
 * is a plain function call, and the result is true only when all six hold.
 */
package pl.dormezo.hyperon.studio.app.common

object PasswordConstraints {

    private const val MIN_PASSWORD_LENGTH = 10
    private const val MAX_PASSWORD_LENGTH = 128
    private const val MAX_CHAR_REPEATS_IN_A_ROW = 2
    /**
     * Group one takes one non-control character and \1{2} needs two more copies, so "aa" passes
     * but "aaa" fails; characters 0x00 to 0x1F are never counted as repeats.
     */
    private val REPEATED_CHARACTER_RULE =
        Regex("([^\\x00-\\x1F])\\1{%d}".format(MAX_CHAR_REPEATS_IN_A_ROW))

    /**
     * Checks length, upper- and lower-case letters, digits, special characters
     * and that no character repeats too often in a row.
     */
    internal fun matches(password: CharSequence): Boolean = validLength(password)
        .and(anyUpperCased(password))
        .and(anyLowerCased(password))
        .and(anyDigit(password))
        .and(anySpecialCharacter(password))
        .and(noneRepeats(password))

    /**
     * Both bounds are inclusive: 10 and 128 characters pass, 9 and 129 fail.
     */
    private fun validLength(password: CharSequence): Boolean {
        val passwordLength = password.length
        return MIN_PASSWORD_LENGTH <= passwordLength && passwordLength <= MAX_PASSWORD_LENGTH
    }

    /**
     * Only letters are checked and case is Unicode-aware, so a non-Latin capital also counts.
     */
    private fun anyUpperCased(password: CharSequence): Boolean = password
        .filter { it.isLetter() }
        .any { it.isUpperCase() }

    private fun anyLowerCased(password: CharSequence): Boolean = password
        .filter { it.isLetter() }
        .any { it.isLowerCase() }

    private fun anyDigit(password: CharSequence): Boolean = password
        .any { it.isDigit() }

    /**
     * Anything neither letter nor digit counts, including spaces and punctuation.
     */
    private fun anySpecialCharacter(password: CharSequence): Boolean = password
        .any { !it.isLetterOrDigit() }

    private fun noneRepeats(password: CharSequence): Boolean = !REPEATED_CHARACTER_RULE
        .containsMatchIn(password)
}
