/*
 * Carries a profile's changed context type and its attributes to the update use case. It uses
 * nested types of its own rather than the domain ones.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

/**
 * name is the current name of the type; newName, when set, renames it.
 */
data class UpdateContextTypeCommand(val contextType: ContextType, val profileCode: String) {
  data class ContextType(
    val name: String,
    val newName: String?,
    val description: String?,
    val gmoTableName: String?,
    val root: Boolean,
    val attributes: List<ContextTypeAttribute>
  )

  /**
   * gmoPersistenceTriggerType is required, while description and the column name may be null.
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
