/*
 * Checks input-level cells of a matrix update against their column's simple type. A cascade
 * expression is rejected in any column whose type is not STRING; every other value goes to a
 * per-type handler that takes its decoder from OblevikContext and lets the column's Matcher decide
 * whether the value is read as a regex, a comma-separated list, a " - " range, a like pattern or a
 * single value. Each result is null or an error holding the row, column and raw value.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.runtime.core.HyperonContext as OblevikContext
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.dictionary.Matcher
import pl.dormezo.hyperon.studio.domain.dictionary.Type

private const val CONTAINS_SEPARATOR = ","
private const val BETWEEN_SEPARATOR = " - "

class UpdateMatrixInputLevelOtherThanStringDoesNotAcceptCascadeExpressionValidationRule(
    entries: List<UpdateMatrixCommand.MatrixEntryUpdateCommand>,
    decisionTable: DecisionTable
) : BaseUpdateMatrixInputLevelValidationRule(
    entries, decisionTable
) {
    override fun handleInputLevel(
        value: String,
        simpleType: Type?,
        rowIndex: Int,
        columnIndex: Int,
        matcher: Matcher?
    ): ValidationMessage? {
        // The per-type path takes plain values, columns with no recognised simple type (where let
        // yields null, so no error) and STRING columns; only a cascade expression in a non-STRING
        // column goes to handleInputCascadeExpression.
        return if (!isCascadeExpression(value) || simpleType == null || !isNotString(simpleType)) {
            simpleType?.let { handleSimpleType(simpleType, value, rowIndex, columnIndex, matcher) }
        } else {
            handleInputCascadeExpression(simpleType, rowIndex, columnIndex, value)
        }
    }

    private fun isNotString(type: Type) = type != Type.STRING

    private fun handleInputCascadeExpression(
        simpleType: Type,
        rowIndex: Int,
        columnIndex: Int,
        value: String
    ): ValidationMessage? {
        // Every non-STRING type yields the same error; the when has no else, so a new Type
        // constant needs a branch here and in handleSimpleType.
        return when (simpleType) {
            Type.STRING -> null
            Type.INTEGER -> buildErrorMessage(rowIndex, columnIndex, value)
            Type.NUMBER -> buildErrorMessage(rowIndex, columnIndex, value)
            Type.DATE -> buildErrorMessage(rowIndex, columnIndex, value)
            Type.LOCAL_DATE -> buildErrorMessage(rowIndex, columnIndex, value)
            Type.DATETIME -> buildErrorMessage(rowIndex, columnIndex, value)
            Type.LOCAL_DATETIME -> buildErrorMessage(rowIndex, columnIndex, value)
            Type.BOOLEAN -> buildErrorMessage(rowIndex, columnIndex, value)
        }
    }

    private fun handleSimpleType(
        simpleType: Type,
        value: String,
        rowIndex: Int,
        columnIndex: Int,
        matcher: Matcher?
    ): ValidationMessage? {
        // STRING columns accept any text; DATE and LOCAL_DATE share handleDate, and DATETIME and
        // LOCAL_DATETIME share handleDateTime.
        return when (simpleType) {
            Type.STRING -> null
            Type.INTEGER -> handleInteger(value, rowIndex, columnIndex, matcher)
            Type.NUMBER -> handleNumber(value, rowIndex, columnIndex, matcher)
            Type.DATE -> handleDate(value, rowIndex, columnIndex, matcher)
            Type.LOCAL_DATE -> handleDate(value, rowIndex, columnIndex, matcher)
            Type.DATETIME -> handleDateTime(value, rowIndex, columnIndex, matcher)
            Type.LOCAL_DATETIME -> handleDateTime(value, rowIndex, columnIndex, matcher)
            Type.BOOLEAN -> handleBoolean(value, rowIndex, columnIndex, matcher)
        }
    }

    /**
     * Branches are tried in order: a lone asterisk passes, then a compilable value under
     * TEXT_REGEX, then a contains matcher checks each comma-separated part, a between matcher
     * checks both range ends, TEXT_LIKE passes anything, and any other or absent matcher needs the
     * whole value to decode as an integer. Since the asterisk test is first, "*" passes under
     * every matcher.
     */
    private fun handleInteger(value: String, rowIndex: Int, columnIndex: Int, matcher: Matcher?): ValidationMessage? {
        val ctxType = OblevikContext.getIntegerType()
        val canDecode = ctxType::canDecode
        return when {
            isAsterix(value) -> null
            // A TEXT_REGEX value that fails to compile is not passed here but continues to the
            // later branches.
            isRegex(matcher, value) -> null
            matcher != null && isContains(matcher) -> containsAsterixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher != null && isBetween(matcher) -> betweenAstrixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher == Matcher.TEXT_LIKE -> null
            else -> when {
                !ctxType.canDecode(value) -> buildErrorMessage(rowIndex, columnIndex, value)
                else -> null
            }
        }
    }

    /**
     * Same branch order as handleInteger, with the number decoder.
     */
    private fun handleNumber(value: String, rowIndex: Int, columnIndex: Int, matcher: Matcher?): ValidationMessage? {
        val ctxType = OblevikContext.getNumberType()
        val canDecode = ctxType::canDecode
        return when {
            isAsterix(value) -> null
            isRegex(matcher, value) -> null
            matcher != null && isContains(matcher) -> containsAsterixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher != null && isBetween(matcher) -> betweenAstrixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher == Matcher.TEXT_LIKE -> null
            else -> when {
                !ctxType.canDecode(value) -> buildErrorMessage(rowIndex, columnIndex, value)
                else -> null
            }
        }
    }

    /**
     * Same branch order as handleInteger, with the boolean decoder.
     */
    private fun handleBoolean(value: String, rowIndex: Int, columnIndex: Int, matcher: Matcher?): ValidationMessage? {
        val ctxType = OblevikContext.getBooleanType()
        val canDecode = ctxType::canDecode
        return when {
            isAsterix(value) -> null
            isRegex(matcher, value) -> null
            matcher != null && isContains(matcher) -> containsAsterixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher != null && isBetween(matcher) -> betweenAstrixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher == Matcher.TEXT_LIKE -> null
            else -> when {
                !ctxType.canDecode(value) -> buildErrorMessage(rowIndex, columnIndex, value)
                else -> null
            }
        }
    }

    /**
     * Same branch order as handleInteger, with the datetime decoder, used for both DATETIME and
     * LOCAL_DATETIME.
     */
    private fun handleDateTime(
        value: String,
        rowIndex: Int,
        columnIndex: Int,
        matcher: Matcher?
    ): ValidationMessage? {
        val ctxType = OblevikContext.getDatetimeType()
        val canDecode = ctxType::canDecode
        return when {
            isAsterix(value) -> null
            isRegex(matcher, value) -> null
            matcher != null && isContains(matcher) -> containsAsterixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher != null && isBetween(matcher) -> betweenAstrixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher == Matcher.TEXT_LIKE -> null
            else -> when {
                !ctxType.canDecode(value) -> buildErrorMessage(rowIndex, columnIndex, value)
                else -> null
            }
        }
    }

    /**
     * Same branch order as handleInteger, with the date decoder, used for both DATE and
     * LOCAL_DATE.
     */
    private fun handleDate(value: String, rowIndex: Int, columnIndex: Int, matcher: Matcher?): ValidationMessage? {
        val ctxType = OblevikContext.getDateType()
        val canDecode = ctxType::canDecode
        return when {
            isAsterix(value) -> null
            isRegex(matcher, value) -> null
            matcher != null && isContains(matcher) -> containsAsterixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher != null && isBetween(matcher) -> betweenAstrixOrCanDecode(value, rowIndex, columnIndex, canDecode)
            matcher == Matcher.TEXT_LIKE -> null
            else -> when {
                !ctxType.canDecode(value) -> buildErrorMessage(rowIndex, columnIndex, value)
                else -> null
            }
        }
    }

    /**
     * Splits on every comma without trimming, so each part must be a lone asterisk (isAsterix
     * trims) or decode exactly as written; for "1,*,3" the parts are "1", "*" and "3", and one
     * failing part makes the whole value an error.
     */
    private inline fun containsAsterixOrCanDecode(
        value: String,
        rowIndex: Int,
        columnIndex: Int,
        canDecode: (String) -> Boolean
    ): ValidationMessage? {
        return if (value.split(",").all { isAsterix(it) || canDecode.invoke(it) }) {
            null
        } else {
            buildErrorMessage(rowIndex, columnIndex, value)
        }
    }

    private fun betweenAstrixOrCanDecode(
        value: String,
        rowIndex: Int,
        columnIndex: Int,
        canDecode: (String) -> Boolean
    ): ValidationMessage? {
        // With no " - " present, substringBefore and substringAfter both return the whole value,
        // so a single value is checked as both ends; "1 - 10" gives "1" and "10", and only the
        // first " - " splits, so "-5 - 3" gives "-5" and "3".
        val first = value.substringBefore(" - ").trim()
        val second = value.substringAfter(" - ").trim()

        // An open end is allowed: " - 10" gives an empty first bound, which isCorrect accepts as
        // blank.
        return if (isCorrect(first, canDecode) && isCorrect(second, canDecode)) {
            null
        } else {
            buildErrorMessage(rowIndex, columnIndex, value);
        }
    }

    private fun isCorrect(value: String, canDecode: (String) -> Boolean) =
        value.isBlank() || isAsterix(value) || canDecode.invoke(value)

    /**
     * True when matcher.matcher is found in Matcher.CONTAINS; isBetween does the same with
     * Matcher.BETWEEN.
     */
    private fun isContains(matcher: Matcher) = Matcher.CONTAINS.contains(matcher.matcher)

    private fun isBetween(matcher: Matcher) = Matcher.BETWEEN.contains(matcher.matcher)

    private fun isRegex(matcher: Matcher?, value: String) = matcher == Matcher.TEXT_REGEX && isValidRegex(value)
}
