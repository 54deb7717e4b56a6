/*
 * Validates a password change by checking only the new password against the shared password
 * constraints rule.
 */
package pl.dormezo.hyperon.studio.app.user.usecase.validation

import pl.dormezo.hyperon.studio.app.user.dto.ChangeUserPasswordCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class ChangePasswordValidator(val command: ChangeUserPasswordCommand) : Validator() {

	/**
	 * The command's other fields are not checked, and the result is always a single-element list.
	 */
	override fun rules(): List<ValidationRule> =
		listOf(PasswordConstraintsValidationRule(command.newPassword))

}
