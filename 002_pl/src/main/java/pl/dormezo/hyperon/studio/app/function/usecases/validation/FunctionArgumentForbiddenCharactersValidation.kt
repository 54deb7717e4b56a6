/*
 * Validation rule that reports the argument codes FunctionCodeValidation.isInvalidCode rejects,
 * using the function-argument message code.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.FunctionCodeValidation
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

/**
 * Argument codes follow the same character rules as function codes; one message per invalid code.
 */
data class FunctionArgumentForbiddenCharactersValidation(
    val argumentCodes: List<String>
) : FunctionValidationRule {
    /**
     * Only invalid codes are kept, so an empty or fully valid list yields no messages, and a
     * repeated invalid code yields one message per occurrence. The spread operator passes the
     * array from invalidCodeMessageParams as separate message parameters.
     */
    override fun validate(): List<ValidationMessage> =
        argumentCodes
            .filter { FunctionCodeValidation.isInvalidCode(it) }
            .map {
                ValidationMessage.error(
                    MessageCode.VALIDATION_INVALID_FUNCTION_ARGUMENT_CODE,
                    *FunctionCodeValidation.invalidCodeMessageParams(it)
                )
            }
}
