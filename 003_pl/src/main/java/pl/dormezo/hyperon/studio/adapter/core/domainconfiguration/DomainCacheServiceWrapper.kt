package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import pl.dormezo.hyperon.common.utils.LoginHelper
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute as DomainAttribute
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto
import pl.dormezo.mpp.mp.service.domain.DomainCacheService

/**
 * Reads of the profile's domain configuration as the core's domain cache holds it. Elements are
 * read in the region versions the current user works on.
 */
open class DomainCacheServiceWrapper(private val domainCacheService: DomainCacheService) {

    /**
     * The element at the path, or null.
     */
    fun getDomainElement(path: String, profileCode: String): DomainElementDto? =
            domainCacheService.getHead(profileCode, LoginHelper.getCurrentUserName(), path, null)

    /**
     * The domain object at the path ("/" for the root), or null.
     */
    fun getDomain(path: String, profileCode: String): HyperonDomainObjectImpl? =
            domainCacheService.getDomainForProfile(profileCode, path)

    /**
     * The domain object at the path with its children in every region version, or null.
     */
    fun getDomainWithAllVersions(path: String, profileCode: String): HyperonDomainObjectImpl? =
            domainCacheService.getDomainWithAllVersions(profileCode, path)

    fun findAttributesByProfileCode(profileCode: String): List<DomainAttribute> =
            domainCacheService.findAttributes(profileCode)

    /**
     * The collections of the root type (or, with root false, of the other types) of the profile.
     */
    fun findCollectionOfRootType(root: Boolean, profileCode: String): List<DomainTreeElementDto> =
            domainCacheService.findCollectionOfRootType(root, profileCode)

    fun findSubCollections(domainObject: HyperonDomainObjectImpl): List<DomainTreeElementDto> =
            domainCacheService.findSubCollections(domainObject)

    fun findCollectionElements(domainObject: HyperonDomainObjectImpl, collectionCode: String,
                               collectionParentTypeCode: String, profileCode: String): List<DomainElementBasicDto> =
            domainCacheService.findCollectionElements(domainObject, collectionCode, collectionParentTypeCode, profileCode)

    /**
     * The collection with the code in the type (the root collections for a null type), or null.
     */
    fun getCollection(collectionCode: String, collectionTypeCode: String?, profileCode: String): DomainTreeElementDto? =
            domainCacheService.getCollection(collectionCode, collectionTypeCode, profileCode)

    /**
     * The elements that may be copied into the collection under the parent path.
     */
    fun findElementsToCopy(parentPath: String, collectionCode: String, collectionParentTypeCode: String,
                           profileCode: String): List<DomainReferenceDto> =
            domainCacheService.findElementsToCopy(parentPath, collectionCode, collectionParentTypeCode, profileCode)

    /**
     * The elements that may be referenced from the collection under the parent path.
     */
    fun findElementsToReference(parentPath: String, collectionCode: String, collectionTypeCode: String,
                                profileCode: String): Set<DomainReferenceDto> =
            domainCacheService.findElementsToReference(parentPath, collectionCode, collectionTypeCode, profileCode).toSet()

    /**
     * The element at the referenced path when it may be referenced from the collection, else null.
     */
    fun findElementToBeReferenced(parentPath: String, collectionCode: String, collectionParentTypeCode: String,
                                  referencedElementPath: String, profileCode: String): DomainReferenceDto? =
            findElementsToReference(parentPath, collectionCode, collectionParentTypeCode, profileCode)
                    .firstOrNull { it.path == referencedElementPath }
}
