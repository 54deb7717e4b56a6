/*
 * Wraps the shared PasswordConstraints check as a user validation rule that reports failures as
 * error messages.
 */
package pl.dormezo.hyperon.studio.app.user.usecase.validation

import pl.dormezo.hyperon.studio.app.common.PasswordConstraints
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage

data class PasswordConstraintsValidationRule(val password: CharSequence) : UserValidationRule {

    /**
     * Returns exactly one PASSWORD_CONSTRAINTS_DO_NOT_MEET error when the password fails the
     * check, and otherwise an empty list with no messages.
     */
    override fun validate(): List<ValidationMessage> =
        if (!PasswordConstraints.matches(password)) {
            listOf(ValidationMessage.error(MessageCode.PASSWORD_CONSTRAINTS_DO_NOT_MEET))
        } else {
            emptyList()
        }

}
