package pl.dormezo.hyperon.studio.domain.context

/**
 * type is a simple type name (see dictionary Type) or the name of another context type.
 */
data class ContextTypeAttribute(
    val name: String,
    val description: String?,
    val type: String,
    val multiValue: Boolean,
    val gmoPersistenceTriggerType: GmoPersistenceTriggerType,
    val gmoColumnName: String?
)
