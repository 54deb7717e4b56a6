/*
 * Shared base for the context attribute rules here, providing two attribute tests and a helper
 * that wraps one error message in a single-element list.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.hyperon.studio.domain.dictionary.Type

abstract class ContextAttributeTypeValidationRule : ValidationRule {

    /**
     * An attribute counts as GMO-persisted whenever it has a GMO column name, whatever its trigger
     * type.
     */
    protected val ContextTypeAttribute.isGmoPersistence get() = this.gmoColumnName != null

    protected val ContextTypeAttribute.isSimpleType get() = Type.isSimpleType(this.type)

    fun createValidationMessages(code: MessageCode, parameters: Array<Any> = emptyArray()): List<ValidationMessage> {
        return listOf(ValidationMessage.error(code, parameters))
    }

}
