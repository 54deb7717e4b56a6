/*
 * Function-specific BusinessValidationException that wraps a ValidationResult, so callers can
 * catch function validation failures by type.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class FunctionBusinessValidationException(result: ValidationResult) : BusinessValidationException(result)
