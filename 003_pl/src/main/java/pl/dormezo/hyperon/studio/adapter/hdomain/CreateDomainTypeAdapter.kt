/*
 * Creates a domain type for one profile from a CreateDomainTypeEvent. It first rejects a code that
 * already exists, then saves the type itself, then saves the event's components and attributes
 * linked to the saved type's id. All storage goes through DomainTypeServiceWrapper, and every call
 * within one handle uses the same Profile built from the event's profile code. The private mapper
 * only copies event fields into DTOs, and the adapter fills in the links and fixed values
 * afterwards.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.domainconfiguration.DomainConfigurationConverter
import pl.dormezo.hyperon.studio.app.exception.DomainTypeWithCodeAlreadyExistsStudioException
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypeEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.mpp.domain.objects.TypeNature
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeValueDto

class CreateDomainTypeAdapter(private val domainTypeServiceWrapper: DomainTypeServiceWrapper) : CreateDomainTypePort {

    /**
     * Order matters here. The existence check runs before anything is written, so a duplicate code
     * throws with nothing saved. Children are saved only after saveType because they take their
     * typeId from the DTO it returns.
     */
    override fun handle(event: CreateDomainTypeEvent) {

        val profile = Profile(event.profileCode)
        typeWithCodeExistsValidation(event.code, profile)
        val type = domainTypeServiceWrapper.saveType(DomainDefinitionMapper.toDomainTypeDto(event), profile)

        saveComponents(event, type, profile)
        saveAttributes(event, type, profile)
    }

    private fun typeWithCodeExistsValidation(typeCode: String, profile: Profile) {
        if (domainTypeServiceWrapper.getType(typeCode, profile) != null) {
            throw DomainTypeWithCodeAlreadyExistsStudioException(typeCode)
        }
    }

    /**
     * Every attribute is mapped and given the new type's id before the first one is saved. Each is
     * then saved with the NO_CHANGES action and a null third argument, and an empty attribute list
     * saves nothing.
     */
    private fun saveAttributes(event: CreateDomainTypeEvent, type: DomainTypeDto, profile: Profile) {
        val attributes = event.attributes.asSequence()
            .map(DomainDefinitionMapper::toDomainTypeAttributeDto)
            .onEach { d -> d.typeId = type.id }
            .toList()
        attributes.forEach { domainTypeServiceWrapper.saveAttribute(it, DomainTypeAttributeActions.NO_CHANGES, null, profile) }
    }

    /**
     * Each component points to another type, looked up by its typeCode in the same profile. If no
     * such type exists, collectionTypeId stays null and the component is still saved. All lookups
     * happen while the list is built, before the first save.
     */
    private fun saveComponents(event: CreateDomainTypeEvent, type: DomainTypeDto, profile: Profile) {
        val components = event.components.asSequence()
            .map { c ->
                DomainDefinitionMapper.toDomainTypeCollectionDto(c).apply {
                    typeId = type.id
                    collectionTypeId = domainTypeServiceWrapper.getType(c.typeCode, profile)?.id
                    isMultiple = DEFAULT_MULTIPLE_VALUE
                }
            }
            .toList()
        components.forEach { domainTypeServiceWrapper.saveComponent(it) }
    }

    private object DomainDefinitionMapper {
        fun toDomainTypeDto(event: CreateDomainTypeEvent) = DomainTypeDto().apply {
            code = event.code
            name = event.name
            description = event.description
            isRootType = event.root
            // Every type created by this adapter gets the PRODUCT nature.
            typeNature = TypeNature.PRODUCT
            description = event.description
        }

        fun toDomainTypeCollectionDto(component: CreateDomainTypeEvent.DomainComponent) = DomainTypeCollectionDto().apply {
            code = component.code
            name = component.name
            isVisible = component.inTree
        }

        fun toDomainTypeAttributeDto(attribute: CreateDomainTypeEvent.DomainAttribute) = DomainTypeAttributeDto().apply {
            code = attribute.code
            name = attribute.name
            attrOrder = attribute.attributeOrder
            groupOrder = attribute.groupOrder
            description = attribute.description
            groupName = attribute.group
            // The default value's type is converted through DomainConfigurationConverter, and its
            // value is copied as is.
            defaultValue = DomainTypeValueDto(DomainConfigurationConverter.map(attribute.defaultValue.type), attribute.defaultValue.value)
        }
    }

    companion object {
        /**
         * Applied to every component in saveComponents.
         */
        const val DEFAULT_MULTIPLE_VALUE = true
    }
}
