/*
 * Updates one domain element from an event. It loads the element from the cache by path and
 * profile, and a missing element raises NoDedicatedStudioException before any change is made. It
 * then overwrites the attribute values, replaces the extra attributes and tags, and saves the
 * element through update. Code, name and description are set only on the DTO that update returns,
 * and they are saved with a separate updateHeader call. Every attribute value is stored as the
 * type prefix, a space and the raw value, or as an empty string when there is none.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto

class UpdateDomainConfigurationElementAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
    private val tagService: TagService
) : UpdateDomainConfigurationElementPort {

    override fun handle(event: UpdateDomainConfigurationElementEvent) {
        val domainElementDto = getCurrentDomainElementDto(event)

        updateAttributes(domainElementDto, event)
        updateExtraAttributes(domainElementDto, event)
        updateTags(domainElementDto, event)

        val updatedDomainElementDto = domainElementServiceWrapper.update(domainElementDto, event.profileCode)
        updateHeader(updatedDomainElementDto, event)
    }

    private fun getCurrentDomainElementDto(event: UpdateDomainConfigurationElementEvent): DomainElementDto =
        domainCacheServiceWrapper.getDomainElement(event.path, event.profileCode)
            ?: throw NoDedicatedStudioException(
                "Domain element with path '${event.path}' does not exists",
                MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
            )

    private fun updateAttributes(domainElementDto: DomainElementDto, event: UpdateDomainConfigurationElementEvent) {
        // The flag is set on every call, even when no value changes, so the attributes are always
        // sent as modified.
        domainElementDto.isAttributesModified = true
        // Attributes are matched by code, and if the event repeats a code the last entry wins. An
        // attribute the event leaves out is cleared to "" rather than kept: with attributes a and
        // b and an event carrying only a, b becomes "".
        val eventAttributeValuesByCode = event.attributes.associate { it.code to it.value }
        domainElementDto.attributes.forEach {
            it.value = buildAttributeValue(eventAttributeValuesByCode[it.code])
        }
    }

    private fun updateExtraAttributes(
        domainElementDto: DomainElementDto,
        event: UpdateDomainConfigurationElementEvent
    ) {
        domainElementDto.isExtraAttrModified = true
        val existingExtraAttributesByCode = domainElementDto.extraAttributes.associateBy { it.code }

        // The event's dynamic attributes replace the list wholesale, so any extra attribute not in
        // the event is dropped. A code that already exists keeps its id, and a new code gets
        // NEW_ATTRIBUTE_ID.
        domainElementDto.extraAttributes = event.dynamicAttributes.map {
            val existing = existingExtraAttributesByCode[it.code]
            DomainElementExtraAttrDto(
                existing?.id ?: NEW_ATTRIBUTE_ID,
                it.code,
                it.name,
                it.type,
                buildAttributeValue(it.value)
            ).apply {
                this.description = it.description
            }
        }
    }

    private fun updateTags(domainElementDto: DomainElementDto, event: UpdateDomainConfigurationElementEvent) {
        // toSet removes duplicate tags before they are handed over.
        tagService.setTags(domainElementDto, event.tags.toSet())
    }

    private fun updateHeader(domainElementDto: DomainElementDto, event: UpdateDomainConfigurationElementEvent) {
        domainElementDto.code = event.code
        domainElementDto.name = event.name
        domainElementDto.description = event.description
        domainElementServiceWrapper.updateHeader(domainElementDto, event.profileCode)
    }

    /**
     * Both a null AttributeValue and a null inner value give "". Otherwise the result is the
     * prefix and the value joined by one space, for example "<prefix> 5" for the value 5.
     */
    private fun buildAttributeValue(value: UpdateDomainConfigurationElementEvent.AttributeValue?) = if (value?.value == null) {
        ""
    } else {
        "${value.type.prefix} ${value.value}"
    }

    companion object {
        /**
         * This id marks an extra attribute that had no match by code on the loaded element.
         */
        const val NEW_ATTRIBUTE_ID = -1
    }
}
