/*
 * Request body for saving one domain configuration element: its header, attribute values by code,
 * dynamic attributes defined inline with their own name and type, and tags. toCommand converts the
 * nested request classes into the event's Attribute, DynamicAttribute and AttributeValue types.
 * The command therefore already carries event objects.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Size
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent

data class UpdateDomainConfigurationElementRequest(
    @field:NotBlank
    val path: String,
    @field:NotBlank
    @field:Size(max = 100)
    val code: String,
    @field:NotBlank
    @field:Size(max = 256)
    val name: String,
    @field:Size(max = 1024)
    val description: String?,
    @field:Valid
    val attributes: List<Attribute> = emptyList(),
    @field:Valid
    val dynamicAttributes: List<DynamicAttribute> = emptyList(),
    val tags: List<String> = emptyList()
) {
    /**
     * A null value passes validation and stays null in the command.
     */
    data class Attribute(
        @field:NotBlank
        val code: String,
        @field:Valid
        val value: AttributeValue?
    )

    data class DynamicAttribute(
        @field:NotBlank
        val code: String,
        @field:NotBlank
        val name: String,
        @field:NotBlank
        val type: String,
        val description: String?,
        @field:Valid
        val value: AttributeValue?
    )

    /**
     * type uses the event's own enum; value may be null and is capped at 4000 characters.
     */
    data class AttributeValue(
        val type: UpdateDomainConfigurationElementEvent.AttributeValue.Type,
        @field:Size(max = 4000)
        val value: String?
    )

    /**
     * Every list keeps its order, and empty attribute, dynamic attribute and tag lists are passed
     * on empty.
     */
    fun toCommand(profileCode: String) = UpdateDomainConfigurationElementCommand(
        path = path,
        profileCode = profileCode,
        code = code,
        name = name,
        description = description,
        attributes = attributes.map { UpdateDomainConfigurationElementEvent.Attribute(it.code, it.value?.toEvent()) },
        dynamicAttributes = dynamicAttributes.map {
            UpdateDomainConfigurationElementEvent.DynamicAttribute(it.code, it.name, it.type, it.description, it.value?.toEvent())
        },
        tags = tags
    )

    /**
     * This private extension makes the conversion reachable only from within this request.
     */
    private fun AttributeValue.toEvent() = UpdateDomainConfigurationElementEvent.AttributeValue(type, value)
}
