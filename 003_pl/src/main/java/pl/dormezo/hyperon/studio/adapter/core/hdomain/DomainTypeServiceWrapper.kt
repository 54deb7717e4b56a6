package pl.dormezo.hyperon.studio.adapter.core.hdomain

import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeValueDto
import pl.dormezo.mpp.mp.service.domain.DomainTypeService

/**
 * The domain types of a profile, with their components (collections) and attributes.
 */
open class DomainTypeServiceWrapper(private val domainTypeService: DomainTypeService) {

    fun isNoRootSet(profileCode: String): Boolean = domainTypeService.isNoRootSet(profileCode)

    fun getTypes(profile: Profile): List<DomainTypeDto> = domainTypeService.getTypes(profile.code)

    fun getType(typeCode: String, profile: Profile): DomainTypeDto? = domainTypeService.getType(profile.code, typeCode)

    /**
     * Saves the type's header; a root type becomes the profile's root. Returns the saved type with
     * its id.
     */
    fun saveType(type: DomainTypeDto, profile: Profile): DomainTypeDto {
        val saved = domainTypeService.saveHeader(type, profile.code)
        if (type.isRootType) {
            domainTypeService.setAsRoot(saved.id, profile.code)
        }
        return saved
    }

    fun getComponents(typeId: Int): List<DomainTypeCollectionDto> = domainTypeService.getCollectionList(typeId)

    fun saveComponent(component: DomainTypeCollectionDto): DomainTypeCollectionDto = domainTypeService.save(component)

    fun removeComponent(component: DomainTypeCollectionDto) = domainTypeService.remove(component)

    fun getAttributes(typeId: Int): List<DomainTypeAttributeDto> = domainTypeService.getAttributeList(typeId)

    /**
     * Saves the attribute with value as its default; the action tells what a changed default value
     * does to the values already configured (the stored default is the old one it is compared with).
     */
    fun saveAttribute(attribute: DomainTypeAttributeDto, action: DomainTypeAttributeActions, value: DomainTypeValueDto?,
                      profile: Profile): DomainTypeAttributeDto =
            domainTypeService.save(attribute, action, value, profile.code)

    fun removeAttribute(attribute: DomainTypeAttributeDto) = domainTypeService.remove(attribute)

    fun isTypeValidToRemove(type: DomainTypeDto, profile: Profile): Boolean =
            domainTypeService.isTypeValidToRemove(type, profile.code).isValid

    /**
     * Removes the type with the code; an unknown code removes nothing.
     */
    fun delete(typeCode: String, profile: Profile) {
        getType(typeCode, profile)?.let { domainTypeService.remove(it) }
    }

    fun deleteAll(profile: Profile) = domainTypeService.removeAll(profile.code)
}
