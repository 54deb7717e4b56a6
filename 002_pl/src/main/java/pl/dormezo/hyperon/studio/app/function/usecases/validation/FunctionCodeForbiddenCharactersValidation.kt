/*
 * Validation rule that yields exactly one error when FunctionCodeValidation.isInvalidCode rejects
 * the function code, and an empty list otherwise.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.FunctionCodeValidation
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class FunctionCodeForbiddenCharactersValidation(
    val code: String
) : FunctionValidationRule {
    override fun validate(): List<ValidationMessage> =
        if (FunctionCodeValidation.isInvalidCode(code)) {
            // The spread operator hands each entry of the invalidCodeMessageParams array to the
            // message as its own parameter.
            listOf(
                ValidationMessage.error(
                    MessageCode.VALIDATION_INVALID_FUNCTION_CODE,
                    *FunctionCodeValidation.invalidCodeMessageParams(code)
                )
            )
        } else emptyList()
}
