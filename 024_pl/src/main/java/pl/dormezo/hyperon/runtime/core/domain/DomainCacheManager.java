package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Set;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * Keeps the domain trees of the profiles, loading each on first use.
 */
public interface DomainCacheManager {

    /**
     * Profiles with a cached head tree.
     */
    Set<String> getProfiles();

    /**
     * Profiles with any cached tree, work session trees included.
     */
    Set<String> getAllProfiles();

    HyperonDomainObject getByPath(String profileCode, String path);

    HyperonDomainObject getByPath(String profileCode, String path, EffectiveVersionConfiguration version);

    HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path);

    HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path, EffectiveVersionConfiguration version);

    void refreshProfile(String profileCode);

    void invalidateAllCaches();
}
