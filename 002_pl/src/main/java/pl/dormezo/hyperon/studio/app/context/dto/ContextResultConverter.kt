/*
 * Builds the listed view of a context type by copying the domain object's fields. The used flag is
 * added from the caller, which computes it.
 */
package pl.dormezo.hyperon.studio.app.context.dto

import pl.dormezo.hyperon.studio.domain.context.ContextType

object ContextResultConverter {
  fun convert(type: ContextType, used: Boolean) = ContextResult(
    id = type.id,
    name = type.name,
    description = type.description,
    gmoTableName = type.gmoTableName,
    root = type.root,
    updateDate = type.updateDate,
    attributes = type.attributes,
    used = used
  )
}
