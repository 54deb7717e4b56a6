/*
 * Immutable request to create a context type in the profile given by profileCode, nesting the type
 * definition and its attribute list.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

data class CreateContextTypeCommand(val contextType: ContextType, val profileCode: String) {

  data class ContextType(
    val name: String,
    val description: String?,
    val gmoTableName: String?,
    val attributes: List<ContextTypeAttribute>
  )

  /**
   * Only gmoPersistenceTriggerType is required among the GMO settings here, as gmoColumnName may
   * be null.
   */
  data class ContextTypeAttribute(
    val name: String,
    val description: String?,
    val type: String,
    val multiValue: Boolean,
    val gmoPersistenceTriggerType: GmoPersistenceTriggerType,
    val gmoColumnName: String?,
  )
}
