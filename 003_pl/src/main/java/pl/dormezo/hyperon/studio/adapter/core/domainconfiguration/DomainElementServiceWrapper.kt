package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto
import pl.dormezo.mpp.mp.service.domain.DomainElementService

/**
 * Changes of domain configuration elements, made in the current work session through the core's
 * domain element service.
 */
open class DomainElementServiceWrapper(private val domainElementService: DomainElementService) {

    /**
     * Creates the element in its collection and returns it with the id it was given.
     */
    fun create(element: DomainElementBasicDto, profile: Profile): DomainElementBasicDto =
            domainElementService.create(element, profile.code)

    fun update(element: DomainElementDto, profileCode: String): DomainElementDto =
            domainElementService.update(element, profileCode)

    /**
     * Stores the code, name and description of the element; null when the element is gone.
     */
    fun updateHeader(element: DomainElementDto, profileCode: String): DomainElementDto? =
            domainElementService.updateHeader(element, profileCode)

    /**
     * Copies the element (with its subtree) into the collection under the target parent path.
     */
    fun clone(targetParentPath: String, sourcePath: String, element: DomainElementDto, profileCode: String) =
            domainElementService.clone(targetParentPath, sourcePath, element, profileCode)

    /**
     * Puts a reference to the element with the id into the collection of the parent.
     */
    fun createReference(referencedElementId: Int, parentId: Int, collectionId: Int, profileCode: String) =
            domainElementService.createReference(referencedElementId, parentId, collectionId, profileCode)

    fun remove(element: DomainElementBasicDto, parentId: Int?, profileCode: String) =
            domainElementService.remove(element, parentId, profileCode)

    fun removeElementAndReferences(element: DomainElementBasicDto, references: List<DomainReferenceDto>, profileCode: String) =
            domainElementService.removeElementAndReferences(element, references, profileCode)

    /**
     * Removes every element of the profile's domain configuration.
     */
    fun removeAll(profileCode: String) =
            domainElementService.removeAll(profileCode)

    fun getPath(elementId: Int): String =
            domainElementService.getPath(elementId)

    fun detachRegion(elementId: Int, profileCode: String) =
            domainElementService.detachRegion(elementId, profileCode)

    /**
     * The number of domain elements attached to the region version.
     */
    fun count(regionVersionId: Int): Long =
            domainElementService.countByRegionVersion(regionVersionId)
}
