package pl.dormezo.hyperon.runtime.version.system;

import java.util.Optional;
import java.util.SortedSet;

/**
 * The effective (system) region versions of a profile, computed for a set of versions to leave
 * out, kept until the profile's versions change.
 */
public interface SystemVersionCache {

    void put(String profileCode, SortedSet<Integer> versionIdsToOmit, SortedSet<Integer> effectiveVersionIds);

    Optional<SortedSet<Integer>> get(String profileCode, SortedSet<Integer> versionIdsToOmit);

    /**
     * Drops every entry of the profile (case-insensitive).
     */
    void invalidate(String profileCode);
}
