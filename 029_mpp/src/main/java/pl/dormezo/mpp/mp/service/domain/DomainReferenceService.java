package pl.dormezo.mpp.mp.service.domain;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;

/**
 * Finds the references that point at a domain element from other elements' collections.
 */
public interface DomainReferenceService {

    /**
     * The live references to the element (by its path) held by elements of the profile; each
     * carries the id of the element that holds it as its parent id.
     */
    List<DomainReferenceDto> findReferencesOf(DomainElementBasicDto element, String profileCode);
}
