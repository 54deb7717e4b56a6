/*
 * Gives a user's region versions in a profile: on a cache miss it scans every user region version
 * from the DAO, keeps those of the exact profile and user, caches that set and hands out a cast
 * copy.
 */
package pl.dormezo.hyperon.runtime.cache;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.model.RegionVersion;
import pl.dormezo.hyperon.runtime.model.UserRegionVersion;

/**
 * The region versions a user chose to work on in a profile, read once and kept in the cache that
 * the version watchers invalidate.
 */
public class UserRegionVersionProvider {

    private final VersionJdbcDao versionDao;

    private final UserRegionVersionCache cache;

    public UserRegionVersionProvider(VersionJdbcDao versionDao, UserRegionVersionCache cache) {
        this.versionDao = versionDao;
        this.cache = cache;
    }

    public Set<RegionVersion> get(String profileCode, String user) {
        Set<MpVersion> versions = cache.get(profileCode, user);
        if (versions == null) {
            versions = new HashSet<>();
            for (UserRegionVersion v : versionDao.getAllUserRegionVersions()) {
                if (Objects.equals(v.getProfileCode(), profileCode) && Objects.equals(v.getUserName(), user)) {
                    versions.add(v.getRegionVersion());
                }
            }
            // Cached even when empty, so later calls skip the DAO until the entry is invalidated.
            cache.put(profileCode, user, versions);
        }
        // A new set on each call, so callers cannot change the cached one; an element that is not
        // a RegionVersion throws ClassCastException.
        return versions.stream().map(RegionVersion.class::cast).collect(Collectors.toSet());
    }
}
