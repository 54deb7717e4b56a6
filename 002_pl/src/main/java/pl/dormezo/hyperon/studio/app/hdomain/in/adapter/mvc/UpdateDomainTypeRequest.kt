/*
 * HTTP request body for updating a domain type. toCommand turns it into an
 * UpdateDomainTypeCommand, taking the code and profile code from the caller. Components reuse
 * CreateDomainTypeRequest.DomainComponent, so its NotBlank checks on code and typeCode apply here
 * as well.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeCommand
import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueAction

/**
 * The type's code comes from the URL; a missing defaultValueChangeAction leaves the configured
 * values as they are.
 */
data class UpdateDomainTypeRequest(
    @field:Size(max = 256)
    val name: String,
    @field:Size(max = 1024)
    val description: String?,
    val root: Boolean = false,
    @field:Valid
    val components: List<CreateDomainTypeRequest.DomainComponent> = emptyList(),
    @field:Valid
    val attributes: List<DomainAttribute> = emptyList(),
) {
    /**
     * Differs from the create request's attribute in the nullable defaultValueChangeAction, which
     * a client may leave out.
     */
    data class DomainAttribute(
        val code: String,
        val name: String,
        val attributeOrder: Int,
        val groupOrder: Int,
        @field:Valid
        val defaultValue: DomainAttributeValue,
        val defaultValueChangeAction: DomainAttributeValueAction?,
        val description: String?,
        val group: String?,
    )

    /**
     * A components or attributes list the client omits defaults to empty, so the command then
     * carries none.
     */
    fun toCommand(code: String, profileCode: String) = UpdateDomainTypeCommand(
        profileCode = profileCode,
        code = code,
        name = name,
        description = description,
        root = root,
        components = components.map { UpdateDomainTypeCommand.DomainComponent(it.code, it.name, it.typeCode, it.inTree) },
        attributes = attributes.map {
            // Arguments are positional and must follow UpdateDomainTypeCommand.DomainAttribute's
            // order. For example, an attribute sent with no action reaches the command with
            // NO_CHANGES.
            UpdateDomainTypeCommand.DomainAttribute(
                it.code, it.name, it.attributeOrder, it.groupOrder, it.defaultValue,
                it.defaultValueChangeAction ?: DomainAttributeValueAction.NO_CHANGES, it.description, it.group
            )
        },
    )
}
