/*
 * Narrows ValidationRule to the password-token rules, such as PasswordConstraintsValidationRule,
 * keeping the same validate signature.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

internal interface PasswordTokenValidationRule : ValidationRule {
    override fun validate(): List<ValidationMessage>
}
