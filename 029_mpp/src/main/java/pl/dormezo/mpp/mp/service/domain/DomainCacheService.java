package pl.dormezo.mpp.mp.service.domain;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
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
}
