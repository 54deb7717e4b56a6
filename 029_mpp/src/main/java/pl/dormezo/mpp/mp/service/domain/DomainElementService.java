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
}
