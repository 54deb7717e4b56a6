/*
 * Supplies four rules that check the given context type's attributes. The Validator base class
 * runs them. The attribute list is read anew each time rules() is called, so every call builds
 * fresh rule instances.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.domain.context.ContextType

class CreateContextTypeAttributeValidator(private val contextType: ContextType) : Validator() {

    override fun rules(): List<ValidationRule> = listOf(
        OnlyComplexTypeAttributesCanBeMultiValueValidationRule(contextType.attributes),
        OnlyTypeWithGmoPersistentCanHaveDbColumnValidationRule(contextType.attributes),
        ComplexTypeAttributesPersistenceTriggerTypeValidationRule(contextType.attributes),
        SimpleTypesAttributesPersistenceTriggerTypeValidationRule(contextType.attributes),
    )

}
