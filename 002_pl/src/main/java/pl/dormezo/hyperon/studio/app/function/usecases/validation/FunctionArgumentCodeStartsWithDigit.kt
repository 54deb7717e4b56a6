package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

/**
 * An argument code becomes a variable name in the function body, so it may not start with a digit.
 */
data class FunctionArgumentCodeStartsWithDigit(
    val argumentCodes: List<String>
) : FunctionValidationRule {
    override fun validate(): List<ValidationMessage> =
        argumentCodes
            .filter { it.firstOrNull()?.isDigit() == true }
            .map { ValidationMessage.error(MessageCode.VALIDATION_FUNCTION_ARGUMENT_STARTS_WITH_DIGIT, it) }
}
