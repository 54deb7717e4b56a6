/*
 * Signals a failed business validation of a role, carrying the validation result to the shared
 * exception type.
 */
package pl.dormezo.hyperon.studio.app.role.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class RoleBusinessValidationException(result: ValidationResult) : BusinessValidationException(result)
