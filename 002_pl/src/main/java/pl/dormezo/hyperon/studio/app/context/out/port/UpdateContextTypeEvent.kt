/*
 * Turns an update command into the event passed to the outbound update port. It copies the nested
 * context type and each of its attributes into domain objects, and it keeps the requested new name
 * and the profile code beside the mapped type.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import java.time.LocalDate

import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeCommand
import pl.dormezo.hyperon.studio.domain.context.ContextType
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute

data class UpdateContextTypeEvent(
    val contextType: ContextType,
    val newTypeName: String?,
    val profileCode: String
) {
    companion object {
        /**
         * newTypeName comes from the nested contextType and is kept apart from the mapped type's
         * name, so the event carries both; it may be null.
         */
        fun from(command: UpdateContextTypeCommand) =
            UpdateContextTypeEvent(
                contextType = mapType(command.contextType),
                newTypeName = command.contextType.newName,
                profileCode = command.profileCode
            )

        /**
         * updateDate is set to the local date when the mapping runs, not taken from the command.
         * Attributes keep their original order, and an empty list stays empty.
         */
        private fun mapType(type: UpdateContextTypeCommand.ContextType) =
            ContextType(
                name = type.name,
                description = type.description,
                gmoTableName = type.gmoTableName,
                root = type.root,
                updateDate = LocalDate.now(),
                attributes = type.attributes.map {
                    mapAttribute(it)
                }
            )

        private fun mapAttribute(attribute: UpdateContextTypeCommand.ContextTypeAttribute) =
            ContextTypeAttribute(
                name = attribute.name,
                description = attribute.description,
                type = attribute.type,
                multiValue = attribute.multiValue,
                gmoPersistenceTriggerType = attribute.gmoPersistenceTriggerType,
                gmoColumnName = attribute.gmoColumnName
            )

    }
}
