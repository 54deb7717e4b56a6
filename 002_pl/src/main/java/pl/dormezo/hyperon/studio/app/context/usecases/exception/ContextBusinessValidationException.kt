package pl.dormezo.hyperon.studio.app.context.usecases.exception

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

/**
 * Exception caused by an incorrect modification of a ContextType that does not allow the operation to be performed.
 */
class ContextBusinessValidationException(result: ValidationResult) : BusinessValidationException(result)
