/*
 * Validation rule that yields a single error when the code exceeds FUNCTION_CODE_MAX_LENGTH, and
 * an empty list otherwise.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.function.FUNCTION_CODE_MAX_LENGTH

/**
 * A function code may hold at most FUNCTION_CODE_MAX_LENGTH characters.
 */
data class FunctionCodeLengthValidation(
    val code: String
) : FunctionValidationRule {
    /**
     * Only codes strictly longer than the limit fail. A code exactly at the limit passes, and so
     * does an empty code.
     */
    override fun validate(): List<ValidationMessage> =
        if (code.length > FUNCTION_CODE_MAX_LENGTH) {
            // The message gets two parameters: the offending code and the limit.
            listOf(ValidationMessage.error(MessageCode.VALIDATION_FUNCTION_CODE_TOO_LONG, code, FUNCTION_CODE_MAX_LENGTH))
        } else emptyList()
}
