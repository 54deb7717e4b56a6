/*
 * HTTP request body for creating a domain type. It is checked by Bean Validation, then toCommand
 * turns it into a CreateDomainTypeCommand using a profile code supplied by the caller. The field:
 * target puts each constraint on the backing field, where the validator reads it. The @Valid on
 * components and attributes makes the validator check every nested element as well.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeCommand

data class CreateDomainTypeRequest(
    @field:NotBlank
    @field:Size(max = 100)
    val code: String,
    @field:Size(max = 256)
    val name: String,
    @field:Size(max = 1024)
    val description: String?,
    val root: Boolean = false,
    @field:Valid
    val components: List<DomainComponent> = emptyList(),
    @field:Valid
    val attributes: List<DomainAttribute> = emptyList(),
) {
    /**
     * Both code and typeCode must be non-blank, while name carries no constraint.
     */
    data class DomainComponent(
        @field:NotBlank
        val code: String,
        val name: String,
        @field:NotBlank
        val typeCode: String,
        val inTree: Boolean,
    )

    data class DomainAttribute(
        @field:NotBlank
        val code: String,
        val name: String,
        val attributeOrder: Int,
        val groupOrder: Int,
        @field:Valid
        val defaultValue: DomainAttributeValue,
        val description: String?,
        val group: String?,
    )

    /**
     * A list the client omits defaults to empty, so the command then has no components or
     * attributes.
     */
    fun toCommand(profileCode: String) = CreateDomainTypeCommand(
        profileCode = profileCode,
        code = code,
        name = name,
        description = description,
        root = root,
        components = components.map { CreateDomainTypeCommand.DomainComponent(it.code, it.name, it.typeCode, it.inTree) },
        attributes = attributes.map {
            // Arguments are positional and must follow the order of
            // CreateDomainTypeCommand.DomainAttribute's constructor, which has no change-action
            // field.
            CreateDomainTypeCommand.DomainAttribute(
                it.code, it.name, it.attributeOrder, it.groupOrder, it.defaultValue, it.description, it.group
            )
        },
    )
}
