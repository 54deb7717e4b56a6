/*
 * Turns a validated context-type update body into an UpdateContextTypeCommand. The @Valid marks
 * cascade Bean Validation into the nested ContextType and into each ContextTypeAttribute in the
 * list. toCommand joins that body with a name and profile code from the caller, then copies the
 * fields one to one through mapType and mapAttribute.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.common.validation.tableName.DatabaseReservedName
import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeCommand
import pl.dormezo.hyperon.studio.domain.context.GmoPersistenceTriggerType

data class UpdateContextTypeRequest(
    @field:Valid val contextType: ContextType
) {

    /**
     * The name argument goes in as the first field of the command, and the body's own nullable
     * name goes in after it.
     */
    fun toCommand(name: String, profileCode: String): UpdateContextTypeCommand {
        return UpdateContextTypeCommand(
            contextType = mapType(name, contextType), profileCode
        )
    }

    data class ContextType(

        @field:NullOrNotBlank
        @field:Pattern(regexp = "^[0-9a-zA-Z_-]+$")
        @field:Size(max = 512)
        val name: String?,

        @field:Size(max = 1024)
        val description: String?,

        @field:Size(max = 50)
        @field:DatabaseReservedName(maxTableNameLength = 50)
        val gmoTableName: String?,

        @field:Valid
        val attributes: List<ContextTypeAttribute>,
    )

    /**
     * A name has no NotBlank check, yet the pattern's + needs at least one character, so an empty
     * name fails.
     */
    data class ContextTypeAttribute(

        @field:Pattern(regexp = "^[0-9a-zA-Z_-]+$")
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
     * Passes a fixed false as the fifth argument, and maps the attributes in list order.
     */
    private fun mapType(name: String, contextType: ContextType): UpdateContextTypeCommand.ContextType {
        return UpdateContextTypeCommand.ContextType(
            name, contextType.name, contextType.description, contextType.gmoTableName, false,
            contextType.attributes.map(::mapAttribute)
        )
    }

    private fun mapAttribute(attribute: ContextTypeAttribute): UpdateContextTypeCommand.ContextTypeAttribute {
        return UpdateContextTypeCommand.ContextTypeAttribute(
            attribute.name, attribute.description, attribute.type, attribute.multiValue,
            attribute.gmoPersistenceTriggerType, attribute.gmoColumnName
        )
    }
}
