/*
 * Application-level command for updating a domain type. UpdateDomainTypeRequest.toCommand builds
 * it, and toEvent turns it into the port's UpdateDomainTypeEvent. The nested component and
 * attribute types mirror the event's, and toEvent copies them field by field. A field added here
 * must therefore also be added to the event and to the mapping, or it is silently dropped.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc.DomainAttributeValue
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypeEvent
import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueAction

data class UpdateDomainTypeCommand(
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
        val defaultValueChangeAction: DomainAttributeValueAction,
        val description: String?,
        val group: String?,
    )

    internal fun toEvent(): UpdateDomainTypeEvent =
        UpdateDomainTypeEvent(
            profileCode = profileCode,
            code = code,
            name = name,
            description = description,
            root = root,
            components = components.map {
                /**
                 * Components are mapped positionally, so the arguments must follow the order of
                 * UpdateDomainTypeEvent.DomainComponent's constructor.
                 */
                UpdateDomainTypeEvent.DomainComponent(it.code, it.name, it.typeCode, it.inTree)
            },
            attributes = attributes.map {
                // Named arguments keep this copy correct even if the event's parameter order
                // changes; defaultValueChangeAction is already non-null here.
                UpdateDomainTypeEvent.DomainAttribute(
                    code = it.code,
                    name = it.name,
                    attributeOrder = it.attributeOrder,
                    groupOrder = it.groupOrder,
                    defaultValue = it.defaultValue,
                    defaultValueChangeAction = it.defaultValueChangeAction,
                    description = it.description,
                    group = it.group,
                )
            },
        )
}
