/*
 * Narrows ValidationRule to user rules; it re-declares validate with the same signature.
 */
package pl.dormezo.hyperon.studio.app.user.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

interface UserValidationRule : ValidationRule {
    override fun validate(): List<ValidationMessage>
}
