/*
 * Checks a candidate password against PasswordConstraints and reports the outcome as a list of
 * validation messages.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase.validation

import pl.dormezo.hyperon.studio.app.common.PasswordConstraints
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

internal data class PasswordConstraintsValidationRule(
    val password: CharSequence
) : PasswordTokenValidationRule {
    override fun validate(): List<ValidationMessage> {
        // A failed match yields exactly one error, PASSWORD_CONSTRAINTS_DO_NOT_MEET; a passing
        // password yields an empty list, never null.
        return if (!PasswordConstraints.matches(password))
            listOf(ValidationMessage.error(MessageCode.PASSWORD_CONSTRAINTS_DO_NOT_MEET))
        else
            emptyList()
    }
}
