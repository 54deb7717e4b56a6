/*
 * Validates user creation, and applies the password constraints only when the command's initial
 * password status is TYPE_PASSWORD.
 */
package pl.dormezo.hyperon.studio.app.user.usecase.validation

import pl.dormezo.hyperon.studio.app.user.dto.CreateUserCommand
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.domain.user.vo.InitialPasswordStatus

class CreateUserValidator(val command: CreateUserCommand) : Validator() {

	/**
	 * With TYPE_PASSWORD, a null password makes requireNotNull throw IllegalArgumentException. Any
	 * other status yields an empty rule list, so this validator checks nothing.
	 */
	override fun rules(): List<ValidationRule> = command
		.takeIf { it.initialPasswordStatus == InitialPasswordStatus.TYPE_PASSWORD }
		?.let { listOf(PasswordConstraintsValidationRule(requireNotNull(command.password))) }
		?: emptyList()

}
