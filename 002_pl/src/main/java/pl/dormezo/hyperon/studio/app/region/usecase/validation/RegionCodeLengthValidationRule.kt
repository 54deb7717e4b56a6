/*
 * Checks a region code and returns at most one error. Blankness is checked first, then length, and
 * a code that passes both gets an empty list.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import org.apache.commons.lang3.StringUtils
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class RegionCodeLengthValidationRule(val code: String): RegionValidationRule {

    override fun validate(): List<ValidationMessage> {
        // isBlank treats whitespace-only input as blank, so "   " gives REGION_CODE_EMPTY before
        // any length check.
        if (StringUtils.isBlank(code)) {
            return listOf(ValidationMessage.error(MessageCode.REGION_CODE_EMPTY));
        }
        if (isTooLong(code)) {
            // A 31-character code fails and a 30-character code passes; MAX_LENGTH is passed with
            // the message as its argument.
            return listOf(ValidationMessage.error(MessageCode.REGION_CODE_TOO_LONG, MAX_LENGTH));
        }
        return emptyList();
    }

    private fun isTooLong(code: String): Boolean {
        return code.length > MAX_LENGTH
    }

    companion object {
        const val MAX_LENGTH = 30
    }
}
