/*
 * Builds the validation for a change-password-by-token command by handing the command's new
 * password to the password constraints rule, which is the only rule returned.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase.validation

import pl.dormezo.hyperon.studio.app.passwordtoken.dto.ChangePasswordByTokenCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

internal class ChangePasswordByTokenValidator(
    val command: ChangePasswordByTokenCommand
) : Validator() {
    override fun rules(): List<ValidationRule> = listOf(
        PasswordConstraintsValidationRule(command.newPassword)
    )
}
