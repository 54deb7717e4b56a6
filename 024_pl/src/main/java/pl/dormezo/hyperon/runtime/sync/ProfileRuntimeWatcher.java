/*
 * Keeps the profile cache consistent with the database. Each cycle reads all region versions,
 * builds a fresh Synchronizer snapshot from them, and checks every cached key against it. Entries
 * whose profile has vanished or changed are invalidated. Keys without a version are matched by
 * region only, keys with one by region and version. lastRunDate records the end of the last cycle
 * that finished without an exception.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.cache.ProfileCache;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.RegionVersion;

public class ProfileRuntimeWatcher extends BaseWatcher {

    private final VersionJdbcDao versionJdbcDao;
    private final ProfileCache profileCache;
    /**
     * Stays null until the first cycle completes; an exception from the DAO or the cache skips the
     * update.
     */
    private Date lastRunDate;

    @Override
    protected String getWatcherName() {
        return "profile-runtime-watcher";
    }

    @Override
    protected void doWatch() {
        List<RegionVersion> currentVersions = versionJdbcDao.getAllRegionVersionsList();

        Synchronizer synchronizer = new Synchronizer(currentVersions);

        synchronizer.synchronize();

        lastRunDate = new Date();
    }

    public ProfileRuntimeWatcher(VersionJdbcDao versionJdbcDao, ProfileCache profileCache) {
        this.versionJdbcDao = versionJdbcDao;
        this.profileCache = profileCache;
    }

    public Date getLastRunDate() {
        return lastRunDate;
    }

    private class Synchronizer {

        private final Map<String, String> currentRegionToProfile;

        private final Map<ProfileCache.CacheKey, String> currentRegionAndVersionToProfile;

        /**
         * When several rows share a region, the region-only map keeps the last row's profile,
         * because HashMap.put overwrites. For example, rows A/1→P and A/2→Q give A→Q.
         */
        Synchronizer(List<RegionVersion> currentVersions) {
            Map<String, String> currentRegionToProfile = new HashMap<>();
            Map<ProfileCache.CacheKey, String> currentRegionAndVersionToProfile = new HashMap<>();

            for (RegionVersion version : currentVersions) {
                currentRegionToProfile.put(version.getRegion(), version.getProfileCode());
                currentRegionAndVersionToProfile.put(
                        new ProfileCache.CacheKey(version.getRegion(), version.getNumber()),
                        version.getProfileCode());
            }

            this.currentRegionToProfile = currentRegionToProfile;
            this.currentRegionAndVersionToProfile = currentRegionAndVersionToProfile;
        }

        private void synchronize() {
            Set<ProfileCache.CacheKey> keys = profileCache.getAllKeys();

            keys.forEach(this::synchronizeOne);
        }

        private void synchronizeOne(ProfileCache.CacheKey key) {
            log.debug("Synchronizing cache for key: {}", key);

            String regionCode = key.getRegionCode();
            String version = key.getVersion();

            // A blank version, null or whitespace, marks a region-level entry, and null is then
            // passed on as the version.
            if (StringUtils.isBlank(version)) {
                String currentProfile = currentRegionToProfile.get(regionCode);

                doSynchronizeOne(regionCode, null, currentProfile);
                return;
            }

            String currentProfile = currentRegionAndVersionToProfile.get(
                    new ProfileCache.CacheKey(regionCode, version)
                    );

            doSynchronizeOne(regionCode, version, currentProfile);
        }

        private void doSynchronizeOne(String regionCode, String version, String currentProfile) {
            // A region or version that is no longer in the database, or that maps to a blank
            // profile, is invalidated without reading the cache.
            if (StringUtils.isBlank(currentProfile)) {
                log.debug("Missing entry in db for regionCode: {} and version {}. Invalidating cache.",
                        regionCode, version);

                profileCache.invalidate(regionCode, version);
                return;
            }

            String cachedProfile = profileCache.get(regionCode, version);
            // The comparison ignores case, so P1 cached and p1 in the database keeps the entry. A
            // null cached value with a non-blank current one invalidates.
            if (!StringUtils.equalsIgnoreCase(currentProfile, cachedProfile)) {
                log.debug("Cache entry for regionCode: {} and version {} is stale. Invalidating.", regionCode, version);
                profileCache.invalidate(regionCode, version);
            }
        }
    }

}
