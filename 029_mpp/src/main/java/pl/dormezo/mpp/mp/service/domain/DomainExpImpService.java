package pl.dormezo.mpp.mp.service.domain;

import pl.dormezo.mpp.imports.xml.domain.DomainTypes;

/**
 * The domain definition of a profile in its exchange form.
 */
public interface DomainExpImpService {

    /** The domain types of the profile with their attributes and collections. */
    DomainTypes findTypes(String profileCode);
}
