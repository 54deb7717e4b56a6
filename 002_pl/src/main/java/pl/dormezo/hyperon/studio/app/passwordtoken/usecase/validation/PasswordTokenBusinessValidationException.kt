/*
 * Exception carrying a ValidationResult for password-token flows, passed unchanged to the
 * BusinessValidationException constructor.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class PasswordTokenBusinessValidationException(
    result: ValidationResult
) : BusinessValidationException(result)
