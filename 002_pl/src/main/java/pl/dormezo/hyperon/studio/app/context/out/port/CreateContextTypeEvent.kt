package pl.dormezo.hyperon.studio.app.context.out.port

import java.time.LocalDate

import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeCommand
import pl.dormezo.hyperon.studio.domain.context.ContextType
import pl.dormezo.hyperon.studio.domain.context.ContextTypeAttribute

data class CreateContextTypeEvent(
    val contextType: ContextType,
    val profileCode: String
) {
    companion object {
        fun from(command: CreateContextTypeCommand) = CreateContextTypeEvent(
            contextType = command.contextType.mapType(),
            profileCode = command.profileCode,
        )

        /**
         * root is always false here. updateDate is read from the system
         * clock when the event is built, so the same command mapped on two days gives unequal
         * events.
         */
        private fun CreateContextTypeCommand.ContextType.mapType() = ContextType(
            name = name,
            description = description,
            gmoTableName = gmoTableName,
            root = false,
            updateDate = LocalDate.now(),
            attributes = attributes.map { it.mapAttribute() }
        )

        /**
         * Every field keeps its name.
         */
        private fun CreateContextTypeCommand.ContextTypeAttribute.mapAttribute() = ContextTypeAttribute(
            name = name,
            description = description,
            type = type,
            multiValue = multiValue,
            gmoPersistenceTriggerType = gmoPersistenceTriggerType,
            gmoColumnName = gmoColumnName
        )
    }
}
