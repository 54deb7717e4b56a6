package pl.dormezo.hyperon.studio.app.function.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

/**
 * Redeclares `validate` with the same signature so function rules share one type.
 */
interface FunctionValidationRule : ValidationRule {
  override fun validate(): List<ValidationMessage>
}
