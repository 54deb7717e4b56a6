/*
 * Checks the persistence trigger type of simple-typed attributes and reports every offender
 * together in one combined validation message.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

//Pola typów prostych mają ustawione persistenceGmoTye w [GmoPersistenceTriggerType.GENERIC, GmoPersistenceTriggerType.DB_COLUMN, GmoPersistenceTriggerType.NO]
class SimpleTypesAttributesPersistenceTriggerTypeValidationRule(
  private val contextTypeAttributes: List<ContextTypeAttribute>,
) : ContextAttributeTypeValidationRule() {

  override fun validate(): List<ValidationMessage> {
    // Non-simple attributes are ignored; if no offender remains, takeIf yields null and the elvis
    // returns an empty list, so no message is produced.
    return contextTypeAttributes
        .filter { it.isSimpleType }
        .filter { EXPECTED_TRIGGER_TYPES.contains(it.gmoPersistenceTriggerType).not() }
        .takeIf { it.isNotEmpty() }
        ?.let {
          // Names and types are joined with ", " in the same order, so offenders a and b give
          // "'a', 'b'" and their two types line up by position.
          val attributeNames = it.joinToString { attr -> "'${attr.name}'" }
          val attributePersistenceType = it.joinToString { attr -> "'${attr.gmoPersistenceTriggerType}'" }
          return createValidationMessages(MessageCode.SIMPLE_CONTEXT_ATTRIBUTES_TYPES_HAVE_INCORRECT_PERSISTENCE_GMO_TYPE, arrayOf(attributeNames, attributePersistenceType))
        } ?: listOf()
  }

  private companion object {
    val EXPECTED_TRIGGER_TYPES = listOf(GmoPersistenceTriggerType.GENERIC, GmoPersistenceTriggerType.DB_COLUMN, GmoPersistenceTriggerType.NO)
  }
}
