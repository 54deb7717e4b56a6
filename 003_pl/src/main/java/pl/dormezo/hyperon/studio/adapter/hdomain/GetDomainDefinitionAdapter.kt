/*
 * Builds the domain definition of one profile by asking the service wrapper for all of that
 * profile's domain types and then, for each type, its components and attributes, and maps every
 * DTO to a domain object. handle hands the profile code to a private factory, which is created
 * once with the wrapper and keeps no other state. Types, components and attributes keep the order
 * in which the wrapper returns them. An empty type list gives a definition with no types, and no
 * further calls are made.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.domainconfiguration.DomainConfigurationConverter
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionPort
import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttribute
import pl.dormezo.hyperon.studio.domain.hdomain.DomainComponent
import pl.dormezo.hyperon.studio.domain.hdomain.DomainDefinition
import pl.dormezo.hyperon.studio.domain.hdomain.DomainType
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto

class GetDomainDefinitionAdapter(domainTypeServiceWrapper: DomainTypeServiceWrapper) : GetDomainDefinitionPort {

    private val domainDefinitionFactory = DomainDefinitionFactory(domainTypeServiceWrapper)

    override fun handle(event: GetDomainDefinitionEvent): DomainDefinition {
        return domainDefinitionFactory.create(event.profileCode)
    }

    private class DomainDefinitionFactory(private val domainTypeServiceWrapper: DomainTypeServiceWrapper) {

        fun create(profileCode: String): DomainDefinition {
            // The raw profile code is wrapped in a Profile before the lookup, and this is the only
            // call that uses the profile.
            val types = domainTypeServiceWrapper.getTypes(Profile(profileCode))
            return DomainDefinition(createDomainTypes(types))
        }

        private fun createDomainTypes(types: List<DomainTypeDto>): List<DomainType> = types.map { createDomainType(it) }

        /**
         * Each type triggers two more wrapper calls, keyed by the DTO's id rather than its code,
         * so three types mean 1 + 3×2 = 7 service calls in all.
         */
        private fun createDomainType(domainTypeDto: DomainTypeDto): DomainType = DomainType(
                code = domainTypeDto.code,
                name = domainTypeDto.name,
                description = domainTypeDto.description,
                rootType = domainTypeDto.isRootType,
                components = createComponents(domainTypeServiceWrapper.getComponents(domainTypeDto.id)),
                attributes = createAttributes(domainTypeServiceWrapper.getAttributes(domainTypeDto.id))
        )

        private fun createComponents(components: List<DomainTypeCollectionDto>): List<DomainComponent> = components.map { createComponent(it) }

        private fun createComponent(dto: DomainTypeCollectionDto): DomainComponent = DomainComponent(
                code = dto.code,
                name = dto.name,
                typeCode = dto.typeCode,
                visible = dto.isVisible
        )

        private fun createAttributes(attributes: List<DomainTypeAttributeDto>): List<DomainAttribute> = attributes.map { createAttribute(it) }

        /**
         * Plain fields are copied unchanged. For the default value, only the refType of the DTO's
         * defaultValue is passed to DomainConfigurationConverter.map.
         */
        private fun createAttribute(dto: DomainTypeAttributeDto) = DomainAttribute(
                code = dto.code,
                name = dto.name,
                attrOrder = dto.attrOrder,
                groupOrder = dto.groupOrder,
                description = dto.description,
                groupName = dto.groupName,
                value = dto.value,
                defaultValue = DomainConfigurationConverter.map(dto.defaultValue.refType)
        )
    }
}
