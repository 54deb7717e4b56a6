/*
 * Domain-type exception that passes a ValidationResult on to the BusinessValidationException base.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class DomainBusinessValidationException(
    result: ValidationResult,
) : BusinessValidationException(result)
