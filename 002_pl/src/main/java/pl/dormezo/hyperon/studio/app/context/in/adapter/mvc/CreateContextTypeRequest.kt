/*
 * Receives a new context type with its attributes, checked by bean validation, and turns it into a
 * create command for a given profile. The nested ContextType and ContextTypeAttribute carry the
 * constraints, and the @field:Valid markers carry validation down into them. toCommand and
 * mapAttribute then copy the values across unchanged.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeCommand
import pl.dormezo.hyperon.studio.app.common.validation.tableName.DatabaseReservedName
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

data class CreateContextTypeRequest(
    @field:Valid val contextType: ContextType
) {
    /**
     * profileCode comes from the caller, not the request body; attributes keep their order.
     */
    fun toCommand(profileCode: String): CreateContextTypeCommand {
        return CreateContextTypeCommand(
            contextType = CreateContextTypeCommand.ContextType(
                contextType.name, contextType.description, contextType.gmoTableName,
                contextType.attributes.map(::mapAttribute)
            ),
            profileCode = profileCode
        )
    }

    /**
     * The name must be non-blank, match NAME_PATTERN and fit 512 characters. gmoTableName is
     * optional; when given, it is capped at 50 characters and checked by DatabaseReservedName with
     * that same limit.
     */
    data class ContextType(
        @field:NotBlank
        @field:Pattern(regexp = ContextTypeConstants.NAME_PATTERN)
        @field:Size(max = 512)
        val name: String,
        @field:Size(max = 1024)
        val description: String?,
        @field:Size(max = 50)
        @field:DatabaseReservedName(maxTableNameLength = 50)
        val gmoTableName: String?,
        @field:Valid
        val attributes: List<ContextTypeAttribute> = emptyList(),
    )

    data class ContextTypeAttribute(
        @field:Pattern(regexp = ContextTypeConstants.NAME_PATTERN)
        @field:Size(max = 512)
        val name: String,
        @field:Size(max = 1024)
        val description: String?,
        @field:NotBlank
        @field:Size(max = 512)
        val type: String,
        val multiValue: Boolean,
        val gmoPersistenceTriggerType: GmoPersistenceTriggerType,
        @field:Size(max = 40)
        @field:DatabaseReservedName(maxTableNameLength = 40)
        val gmoColumnName: String?
    )

    /**
     * Positional copy; keep the argument order in step with the command's constructor.
     */
    private fun mapAttribute(attribute: ContextTypeAttribute) = CreateContextTypeCommand.ContextTypeAttribute(
        attribute.name, attribute.description, attribute.type, attribute.multiValue,
        attribute.gmoPersistenceTriggerType, attribute.gmoColumnName
    )
}
