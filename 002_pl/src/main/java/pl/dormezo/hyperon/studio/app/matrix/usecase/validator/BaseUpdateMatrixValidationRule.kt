package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode.MATRIX_ENTRY_HAS_INVALID_VALUE
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.decisiontables.Level
import pl.dormezo.hyperon.studio.domain.dictionary.Type
import pl.dormezo.hyperon.studio.domain.dictionary.Type.BOOLEAN
import pl.dormezo.hyperon.studio.domain.dictionary.Type.DATE
import pl.dormezo.hyperon.studio.domain.dictionary.Type.DATETIME
import pl.dormezo.hyperon.studio.domain.dictionary.Type.INTEGER
import pl.dormezo.hyperon.studio.domain.dictionary.Type.LOCAL_DATE
import pl.dormezo.hyperon.studio.domain.dictionary.Type.LOCAL_DATETIME
import pl.dormezo.hyperon.studio.domain.dictionary.Type.NUMBER
import pl.dormezo.hyperon.studio.domain.dictionary.Type.STRING

/**
 * Base matrix validation rule.
 */
abstract class BaseUpdateMatrixValidationRule: ValidationRule {

    /**
     * Build error msg.
     *
     * @param rowIndex row index
     * @param columnIndex column index
     * @param value value
     * @return [ValidationMessage]
     */
    protected fun buildErrorMessage(
            rowIndex: Int,
            columnIndex: Int,
            value: String
    ): ValidationMessage {
        val code = MATRIX_ENTRY_HAS_INVALID_VALUE
        // Arguments go in the order row, column, value, which the message format for this code
        // relies on.
        val args = arrayOf<Any>(rowIndex, columnIndex, value)
        return ValidationMessage.error(code, *args)
    }

    /**
     * Find matched simple type.
     *
     * @param level level
     * @return matched or null
     */
    protected fun findSimpleType(level: Level): Type? = when(level.type) {
        // Matches the level's type string against each Type; an unknown type gives null, and
        // callers then produce no message.
        INTEGER.type -> INTEGER
        NUMBER.type -> NUMBER
        STRING.type -> STRING
        LOCAL_DATE.type -> LOCAL_DATE
        LOCAL_DATETIME.type -> LOCAL_DATETIME
        DATE.type -> DATE
        DATETIME.type -> DATETIME
        BOOLEAN.type -> BOOLEAN
        else -> null
    }

    /**
     * Helper. Check if input field is a cascade expression.
     *
     * @param text text
     * @return is cascade expression
     */
    protected fun isCascadeExpression(text: String?): Boolean {
        // Null is never a cascade expression; "$p" or "$f" anywhere in the text counts, not only
        // at the start.
        return text?.let { it.contains(PARAM_CASCADE_EXPRESSION) || it.contains(FUNCTION_CASCADE_EXPRESSION) } ?: false
    }

    /**
     * Helper. Check if given value is a single asterix.
     *
     * @param value input field value
     * @return is any asterix
     */
    protected fun isAsterix(value: String) = value.trim() == ANY_VALUE

    /**
     * Helper. check if input field value is a valid regex expression.
     *
     * @param regex input field
     * @return is value regex
     */
    protected fun isValidRegex(regex: String): Boolean {
        return try {
            // Compiled only to test syntax; only PatternSyntaxException is caught, so other
            // exceptions still propagate.
            Pattern.compile(regex)
            true
        } catch (exception: PatternSyntaxException) {
            false
        }
    }

    protected companion object {

        /**
         * Split with + because a literal "$p" would be read as a Kotlin string template referring
         * to p.
         */
        const val PARAM_CASCADE_EXPRESSION = "$" + "p"
        const val FUNCTION_CASCADE_EXPRESSION = "$" + "f"
        /**
         * Compared against the trimmed value, so " * " also counts as the any value.
         */
        const val ANY_VALUE = "*"
    }
}
