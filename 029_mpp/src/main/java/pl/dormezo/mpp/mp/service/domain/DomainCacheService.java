package pl.dormezo.mpp.mp.service.domain;

import java.util.Collection;
import java.util.List;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionIdentifier;

/**
 * The domain of a profile as the engine sees it, kept in memory.
 */
public interface DomainCacheService {

    /**
     * The published element at the path, in the region version when one is given (else in the
     * versions the user works on), or null.
     */
    DomainElementDto getHead(String profileCode, String userName, String path, RegionVersionIdentifier versionIdentifier);

    /** The domain object at the path of the profile's domain. */
    HyperonDomainObjectImpl getDomainForProfile(String profileCode, String path);

    /**
     * The attribute named by its full code ("element path.attribute code", or the attribute code
     * alone for the root) in the profile's domain, or null.
     */
    HyperonDomainAttribute findAttribute(String code, String profileCode);

    /** The domain object at the path with its children in every region version of the profile, or null. */
    HyperonDomainObjectImpl getDomainWithAllVersions(String profileCode, String path);

    /** The attributes of every object of the profile's domain. */
    List<HyperonDomainAttribute> findAttributes(String profileCode);

    /** The collections of the profile's root type (root true) or of its other types (root false). */
    List<DomainTreeElementDto> findCollectionOfRootType(boolean root, String profileCode);

    /** The collections of the domain object's type. */
    List<DomainTreeElementDto> findSubCollections(HyperonDomainObjectImpl domainObject);

    /** The elements (and references) the domain object holds in the collection of the type. */
    List<DomainElementBasicDto> findCollectionElements(HyperonDomainObjectImpl domainObject, String collectionCode,
                                                       String collectionParentTypeCode, String profileCode);

    /** The collection with the code in the type (in the root type for a null type), or null. */
    DomainTreeElementDto getCollection(String collectionCode, String typeCode, String profileCode);

    /** The elements the user sees that may be copied into the collection under the parent path. */
    List<DomainReferenceDto> findElementsToCopy(String parentPath, String collectionCode, String collectionParentTypeCode,
                                                String profileCode);

    /**
     * The elements the user sees that may be referenced from the collection under the parent path:
     * those of the collection's element type that the parent does not hold there yet.
     */
    Collection<DomainReferenceDto> findElementsToReference(String parentPath, String collectionCode, String collectionParentTypeCode,
                                                           String profileCode);
}
