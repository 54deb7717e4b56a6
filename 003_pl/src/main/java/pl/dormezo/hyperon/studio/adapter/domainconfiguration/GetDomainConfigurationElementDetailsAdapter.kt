/*
 * Reads the element at the event's path from the domain cache and converts it into the studio's
 * details. A missing element becomes a not-found exception that carries the path. Type attributes
 * are ordered by group order and then by attribute order; dynamic attributes keep the core's order
 * and have no group. Each stored value is split back into its type and its value by toValue.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementDetailsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementDetailsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent.AttributeValue
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationElementNotFoundStudioException
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainAttributeType
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto

/**
 * The element at the path with the values of its type's attributes, its own (dynamic) attributes
 * and its tags. Values are handed over as "<prefix> <value>" (see UpdateDomainConfigurationElementEvent)
 * and read back here.
 */
class GetDomainConfigurationElementDetailsAdapter(
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
) : GetDomainConfigurationElementDetailsPort {

    override fun handle(event: GetDomainConfigurationElementDetailsEvent): DomainConfigurationElementDetails {
        val element = domainCacheServiceWrapper.getDomainElement(event.path, event.profileCode)
            ?: throw DomainConfigurationElementNotFoundStudioException(event.path)
        return toDetails(event.path, element)
    }

    /**
     * Falls back to the requested path when the element carries none, and to the code when a name
     * is missing, here and for each attribute.
     */
    private fun toDetails(path: String, element: DomainElementDto) = DomainConfigurationElementDetails(
        path = element.path ?: path,
        code = element.code,
        name = element.name ?: element.code,
        description = element.description,
        typeCode = element.collectionTypeCode,
        attributes = element.attributes
            .sortedWith(compareBy({ it.groupOrder }, { it.attrOrder }))
            .map {
                DomainConfigurationElementDetails.Attribute(it.code, it.name ?: it.code, it.description, it.groupName, toValue(it.value))
            },
        dynamicAttributes = element.extraAttributes.map {
            DomainConfigurationElementDetails.Attribute(it.code, it.name ?: it.code, it.description, null, toValue(it.value))
        },
        tags = element.tags.map { it.name }
    )

    /**
     * "P CODE" gives a PARAMETER value "CODE"; a value without a known prefix is read as a literal;
     * an empty value gives null.
     */
    private fun toValue(stored: String?): DomainConfigurationElementDetails.Value? {
        if (stored.isNullOrEmpty()) {
            return null
        }
        val prefix = stored.substringBefore(VALUE_SEPARATOR)
        // The prefix must match a type and the value must contain the separator. Without the
        // second check, a stored "P" would give "P" as the prefix and, through substringAfter, "P"
        // as the value, and would be read as a PARAMETER. With it, "P" is a LITERAL, and so is
        // "hello world", since "hello" is no known prefix.
        val type = AttributeValue.Type.values().firstOrNull { it.prefix == prefix && stored.contains(VALUE_SEPARATOR) }
            ?: return DomainConfigurationElementDetails.Value(DomainAttributeType.LITERAL, stored)
        // Only the first space splits, so "P A B" gives the value "A B". The type is found by name
        // in DomainAttributeType, so every AttributeValue.Type needs a constant of the same name
        // there, or valueOf throws.
        return DomainConfigurationElementDetails.Value(DomainAttributeType.valueOf(type.name), stored.substringAfter(VALUE_SEPARATOR))
    }

    private companion object {
        const val VALUE_SEPARATOR = " "
    }
}
