package pl.dormezo.mpp.mp.service.domain;

import java.util.List;

import pl.dormezo.mpp.imports.xml.domain.DomainElement;
import pl.dormezo.mpp.imports.xml.domain.DomainTypes;

/**
 * The domain definition and configuration of a profile in their exchange form.
 */
public interface DomainExpImpService {

    /** The domain types of the profile with their attributes and collections. */
    DomainTypes findTypes(String profileCode);

    /**
     * The published elements of the profile that belong to no region version, each holding its
     * children.
     */
    List<DomainElement> findElements(String profileCode);
}
