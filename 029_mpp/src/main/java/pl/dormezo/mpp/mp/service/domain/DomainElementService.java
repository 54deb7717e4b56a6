package pl.dormezo.mpp.mp.service.domain;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;

/**
 * Changes domain elements within the current work session.
 */
public interface DomainElementService {

    /** The elements under the parent path (the root for null), with their references. */
    List<DomainElementDto> findAllChildren(String profileCode, String parentPath);

    /** Removes the element from the collection of the parent with the id. */
    void remove(DomainElementBasicDto element, Integer parentId, String profileCode);

    /** Removes the element and the references to it. */
    void removeElementAndReferences(DomainElementBasicDto element, List<DomainReferenceDto> references, String profileCode);

    /** Drops the session's change of the element with the id, restoring what head holds. */
    void revertDomainElementModification(Integer elementId, MpOperation operation, String profileCode);

    /** Creates the element in its collection under its parent and returns it with its new id. */
    DomainElementBasicDto create(DomainElementBasicDto element, String profileCode);

    /** Stores the header, attribute values and extra attributes of the element in the session. */
    DomainElementDto update(DomainElementDto element, String profileCode);

    /** Stores the code, name and description of the element; null when the element is gone. */
    DomainElementDto updateHeader(DomainElementDto element, String profileCode);

    /** Copies the element at the source path, with its subtree, under the target parent path. */
    void clone(String targetParentPath, String sourcePath, DomainElementDto element, String profileCode);

    /** Puts a reference to the element with the id into the collection of the parent. */
    void createReference(Integer referencedId, Integer parentId, Integer collectionId, String profileCode);

    /** Removes every element of the profile's domain. */
    void removeAll(String profileCode);

    /** The path of the element with the id. */
    String getPath(Integer elementId);

    /** Makes the element global: it leaves its region version. */
    void detachRegion(Integer elementId, String profileCode);

    /** The number of live elements in the region version. */
    long countByRegionVersion(Integer regionVersionId);

    /** Puts a session copy of the global element (with its subtree) into each region version with the id. */
    void attachToRegionVersions(Integer elementId, List<Integer> versionIds, String profileCode);
}
