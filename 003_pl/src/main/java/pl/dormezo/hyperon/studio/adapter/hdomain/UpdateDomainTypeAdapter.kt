/*
 * Works in three steps against DomainTypeServiceWrapper: it loads the type by code, saves the
 * changed header and keeps the saved copy, then reconciles components and attributes against that
 * copy's id. Both reconciliations follow one pattern. They index the stored items by code, remove
 * those whose code the event lacks, then create or update each listed item and save the items one
 * at a time.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.domainconfiguration.DomainConfigurationConverter
import pl.dormezo.hyperon.studio.app.exception.DomainTypeNotFoundStudioException
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypePort
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeValueDto

/**
 * Brings an existing domain type of the profile to the event's state: its header, then its
 * components and attributes matched by code. Those the event no longer lists are removed, new ones
 * are added, the others are updated in place. A changed default value reaches the configured
 * values as the attribute's defaultValueChangeAction says.
 */
class UpdateDomainTypeAdapter(
    private val domainTypeServiceWrapper: DomainTypeServiceWrapper,
    private val domainElementServiceWrapper: DomainElementServiceWrapper
) : UpdateDomainTypePort {

    override fun handle(event: UpdateDomainTypeEvent) {
        val profile = Profile(event.profileCode)
        // An unknown code stops the update with DomainTypeNotFoundStudioException before anything
        // is written.
        val type = domainTypeServiceWrapper.getType(event.code, profile) ?: throw DomainTypeNotFoundStudioException(event.code)

        // The header fields are set on the loaded DTO itself, and the DTO returned by the save is
        // used from here on, so components and attributes are tied to the id that the save
        // returns.
        val savedType = domainTypeServiceWrapper.saveType(type.apply {
            name = event.name
            description = event.description
            isRootType = event.root
        }, profile)

        updateComponents(event, savedType, profile)
        updateAttributes(event, savedType, profile)
    }

    private fun updateComponents(event: UpdateDomainTypeEvent, type: DomainTypeDto, profile: Profile) {
        val existing = domainTypeServiceWrapper.getComponents(type.id).associateBy { it.code }
        val codes = event.components.map { it.code }.toSet()
        // Removal runs before any addition or update: with A and B stored and B and C in the
        // event, A is removed, B is updated and C is created.
        existing.values
            .filter { it.code !in codes }
            .forEach { domainTypeServiceWrapper.removeComponent(it) }
        event.components.forEach { component ->
            val dto = existing[component.code] ?: DomainTypeCollectionDto().apply {
                code = component.code
                typeId = type.id
                // A new component takes its multiplicity default from CreateDomainTypeAdapter; an
                // existing one keeps its stored value, since the event carries none.
                isMultiple = CreateDomainTypeAdapter.DEFAULT_MULTIPLE_VALUE
            }
            dto.name = component.name
            dto.isVisible = component.inTree
            // The component's type is looked up by code in the profile on each save; an unknown
            // code leaves collectionTypeId null instead of failing.
            dto.collectionTypeId = domainTypeServiceWrapper.getType(component.typeCode, profile)?.id
            domainTypeServiceWrapper.saveComponent(dto)
        }
    }

    private fun updateAttributes(event: UpdateDomainTypeEvent, type: DomainTypeDto, profile: Profile) {
        val existing = domainTypeServiceWrapper.getAttributes(type.id).associateBy { it.code }
        val codes = event.attributes.map { it.code }.toSet()
        existing.values
            .filter { it.code !in codes }
            .forEach { domainTypeServiceWrapper.removeAttribute(it) }
        event.attributes.forEach { attribute ->
            val current = existing[attribute.code]
            // Only a new attribute gets its code and type id here. An existing one keeps both, and
            // every other field set below is overwritten, defaultValue included.
            val dto = (current ?: DomainTypeAttributeDto().apply {
                code = attribute.code
                typeId = type.id
            }).apply {
                name = attribute.name
                attrOrder = attribute.attributeOrder
                groupOrder = attribute.groupOrder
                description = attribute.description
                groupName = attribute.group
                defaultValue = DomainTypeValueDto(DomainConfigurationConverter.map(attribute.defaultValue.type), attribute.defaultValue.value)
            }
            // The change action and the new default are passed to saveAttribute together with the
            // profile; how configured values follow the change is decided there.
            domainTypeServiceWrapper.saveAttribute(dto, DomainConfigurationConverter.map(attribute.defaultValueChangeAction), dto.defaultValue, profile)
        }
    }
}
