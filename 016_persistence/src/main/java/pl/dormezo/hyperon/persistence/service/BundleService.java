package pl.dormezo.hyperon.persistence.service;

import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.sync.diff.BundleDiff;

public interface BundleService {

    /**
     * Executes insert/update bundle queries
     */
    void persist(Bundle bundle);

    /**
     * Uses the definition of the default profile.
     */
    Bundle load(long bundleId);

    /**
     * Load bundle by definition which doesn't use sandbox service
     */
    Bundle load(long bundleId, BundleDef bundleDef);

    /**
     * Load bundle by profileCode use sandbox service
     */
    Bundle load(long bundleId, String profileCode);

    /**
     * Returns the bundle definition for a profile code, cached after the first lookup.
     */
    BundleDef getDefinition(String profileCode);

    /**
     * Create bundle instance initialized with default profile
     */
    Bundle create();

    /**
     * Create bundle instance initialized with given profile
     */
    Bundle create(String profileCode);

    GmoCacheManager getCacheManager();

    /**
     * Diff previous bundle to next bundle shorthand method
     */
    BundleDiff diff(Bundle prev, Bundle next);

    /**
     * Diffs the bundle against its stored state. An unsaved bundle is diffed against null.
     */
    BundleDiff diff(Bundle workingBundle);

}
