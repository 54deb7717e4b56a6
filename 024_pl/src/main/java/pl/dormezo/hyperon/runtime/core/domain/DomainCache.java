package pl.dormezo.hyperon.runtime.core.domain;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * The domain objects of the profiles, by path ("/" for the root).
 */
public interface DomainCache {

    /**
     * The object under the path in the profile's domain, in the effective versions; null when
     * there is none.
     */
    HyperonDomainObject getDomain(String profileCode, String path);
}
