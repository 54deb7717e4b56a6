package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * The key of a cached domain tree: the profile (or "user@profile" for a user's work session tree)
 * and the ids of the effective region versions it was built for (empty: the active versions).
 */
public class CacheKey {

    private final String profile;

    private final Set<Integer> versionIds;

    public CacheKey(String profile, Set<Integer> versionIds) {
        this.profile = profile;
        this.versionIds = versionIds != null ? new TreeSet<>(versionIds) : Collections.emptySet();
    }

    public String getProfile() {
        return profile;
    }

    public Set<Integer> getVersionIds() {
        return versionIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey k = (CacheKey) o;
        return Objects.equals(profile, k.profile) && versionIds.equals(k.versionIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(profile, versionIds);
    }

    @Override
    public String toString() {
        return profile + versionIds;
    }
}
