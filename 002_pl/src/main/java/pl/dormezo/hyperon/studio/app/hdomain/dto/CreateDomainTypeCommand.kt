/*
 * Holds a request to create a domain type and converts it into the CreateDomainTypeEvent that the
 * outbound port takes. toEvent copies the top-level fields directly and passes each nested
 * component and attribute through a private helper. Lists keep their order, and an empty list
 * gives an empty list.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc.DomainAttributeValue
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypeEvent

data class CreateDomainTypeCommand(
    val profileCode: String,
    val code: String,
    val name: String,
    val description: String?,
    val root: Boolean,
    val components: List<DomainComponent>,
    val attributes: List<DomainAttribute>,
) {
    data class DomainComponent(
        val code: String,
        val name: String,
        val typeCode: String,
        val inTree: Boolean,
    )

    data class DomainAttribute(
        val code: String,
        val name: String,
        val attributeOrder: Int,
        val groupOrder: Int,
        val defaultValue: DomainAttributeValue,
        val description: String?,
        val group: String?,
    )

    /**
     * Builds a new event each time and leaves the command unchanged. The components and attributes
     * lists are new lists made by map, so changing the event's lists does not touch the command's.
     */
    internal fun toEvent(): CreateDomainTypeEvent =
        CreateDomainTypeEvent(
            profileCode = profileCode,
            code = code,
            name = name,
            description = description,
            root = root,
            components = components.map { toDomainComponent(it) },
            attributes = attributes.map { toDomainAttribute(it) },
        )

    private fun toDomainAttribute(attribute: DomainAttribute) =
        CreateDomainTypeEvent.DomainAttribute(
            code = attribute.code,
            name = attribute.name,
            attributeOrder = attribute.attributeOrder,
            groupOrder = attribute.groupOrder,
            defaultValue = toDomainAttributeValue(attribute.defaultValue),
            description = attribute.description,
            group = attribute.group,
        )

    private fun toDomainComponent(component: DomainComponent) =
        CreateDomainTypeEvent.DomainComponent(
            code = component.code,
            name = component.name,
            typeCode = component.typeCode,
            inTree = component.inTree,
        )

    /**
     * Returns a new DomainAttributeValue made from the input's type and value, so the event's
     * attribute holds its own object rather than the command's. The fields inside are passed by
     * reference, not copied.
     */
    private fun toDomainAttributeValue(attributeValue: DomainAttributeValue) =
        DomainAttributeValue(
            type = attributeValue.type,
            value = attributeValue.value,
        )
}
