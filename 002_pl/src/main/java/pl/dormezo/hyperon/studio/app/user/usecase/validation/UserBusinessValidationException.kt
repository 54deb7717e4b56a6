/*
 * Exception type for user business validation failures, which passes its ValidationResult on to
 * the BusinessValidationException base class.
 */
package pl.dormezo.hyperon.studio.app.user.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class UserBusinessValidationException(result: ValidationResult) : BusinessValidationException(result)
