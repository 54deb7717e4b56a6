/*
 * Exception that wraps a failed ValidationResult for decision tables, passing it unchanged to
 * BusinessValidationException.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException
import pl.dormezo.hyperon.studio.app.validation.ValidationResult

class DecisionTableBusinessValidationException(result: ValidationResult) : BusinessValidationException(result)
