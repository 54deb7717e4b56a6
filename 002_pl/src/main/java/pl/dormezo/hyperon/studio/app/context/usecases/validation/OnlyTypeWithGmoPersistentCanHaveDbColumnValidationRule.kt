/*
 * Rejects attributes that have a GMO column name but a trigger type other than DB_COLUMN. All of
 * their quoted names go into one error message; if none qualify, the result is an empty list.
 */
package pl.dormezo.hyperon.studio.app.context.usecases.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

class OnlyTypeWithGmoPersistentCanHaveDbColumnValidationRule(private val contextTypeAttributes: List<ContextTypeAttribute>) :
    ContextAttributeTypeValidationRule() {

    override fun validate(): List<ValidationMessage> {
        // An attribute with a column name and trigger YES is flagged. One with trigger DB_COLUMN
        // but no column name passes.
        return contextTypeAttributes.filter { it.isGmoPersistence && !it.isDbColumnType }
            .takeIf { it.isNotEmpty() }
            ?.joinToString { "'${it.name}'" }
            ?.let { createValidationMessages(MessageCode.CONTEXT_TYPE_ATTRIBUTES_HAVE_GMO_COLUMN_NAME_BUT_NO_DB_COLUMN, arrayOf(it)) }
            ?: emptyList()
    }

    /**
     * Used only by validate. Unlike isGmoPersistence, this tests the trigger type rather than the
     * column name.
     */
    private val ContextTypeAttribute.isDbColumnType get() = this.gmoPersistenceTriggerType == GmoPersistenceTriggerType.DB_COLUMN

}
