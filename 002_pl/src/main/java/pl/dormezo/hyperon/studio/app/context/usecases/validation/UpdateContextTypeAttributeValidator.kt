/*
 * Builds the rule set used when a context type's attributes are updated; each of the four rules
 * gets the same attribute list of the given context type.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.domain.context.ContextType

class UpdateContextTypeAttributeValidator(
  private val contextType: ContextType,
) : Validator() {

  /**
   * The rules are built anew on every call, from the attribute list read at that call.
   */
  override fun rules(): List<ValidationRule> {
    return listOf(
      OnlyComplexTypeAttributesCanBeMultiValueValidationRule(contextType.attributes),
      OnlyTypeWithGmoPersistentCanHaveDbColumnValidationRule(contextType.attributes),
      ComplexTypeAttributesPersistenceTriggerTypeValidationRule(contextType.attributes),
      SimpleTypesAttributesPersistenceTriggerTypeValidationRule(contextType.attributes)
    )
  }

}
