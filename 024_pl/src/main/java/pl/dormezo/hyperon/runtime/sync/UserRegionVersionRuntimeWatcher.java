/*
 * Each watch run loads every user region version from the DAO and groups the region versions into
 * sets keyed by profile code and user name. It then walks the keys currently held in the cache and
 * invalidates any key whose database set is absent, empty or different from the cached set. Only
 * cached keys are checked, and database rows with no cached key are ignored. lastRunDate is set
 * only after synchronization returns, so a run that throws leaves it unchanged.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

import pl.dormezo.hyperon.runtime.cache.UserRegionVersionCache;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.model.UserRegionVersion;

/**
 * Periodically checks for changes in user region versions,
 * invalidates stale user region version cache entries.
 */
public class UserRegionVersionRuntimeWatcher extends BaseWatcher {

    private final VersionJdbcDao versionJdbcDao;
    private final UserRegionVersionCache userRegionVersionCache;

    /**
     * Null until the first watch run completes.
     */
    private Date lastRunDate;

    @Override
    protected String getWatcherName() {
        return "userRegionVersion-runtime-watcher";
    }

    @Override
    public void doWatch() {

        List<UserRegionVersion> currentUserRegionVersions = versionJdbcDao.getAllUserRegionVersions();
        // A new Synchronizer is built on every run, so it compares against this run's database
        // snapshot only.
        Synchronizer synchronizer = new Synchronizer(currentUserRegionVersions);
        synchronizer.synchronize();

        lastRunDate = new Date();
    }

    public UserRegionVersionRuntimeWatcher(VersionJdbcDao versionJdbcDao,UserRegionVersionCache userRegionVersionCache) {
        this.versionJdbcDao = versionJdbcDao;
        this.userRegionVersionCache = userRegionVersionCache;
    }

    public Date getLastRunDate() {
        return lastRunDate;
    }

    private class Synchronizer {

        /**
         * Repeated rows with the same key and version collapse into one set element.
         */
        private final Map<UserRegionVersionCache.CacheKey, Set<MpVersion>> currentUserRegionVersions= new HashMap<>();

        private Synchronizer(List<UserRegionVersion> currentUserRegionVersions){
            for (UserRegionVersion v:currentUserRegionVersions){
                UserRegionVersionCache.CacheKey cacheKey = new UserRegionVersionCache.CacheKey(v.getProfileCode(),v.getUserName());
                // The first row for a key creates its set, and later rows for that key add to it.
                Set<MpVersion> versionSet = this.currentUserRegionVersions.computeIfAbsent(cacheKey, k -> new HashSet<>());
                versionSet.add(v.getRegionVersion());
            }
        }

        private void synchronize() {
            Set<UserRegionVersionCache.CacheKey> keys = userRegionVersionCache.getAllKeys();

            keys.forEach(this::synchronizeOne);

        }

        private void synchronizeOne(UserRegionVersionCache.CacheKey key) {
            log.debug("Synchronizing cache for key: {}", key);
            String user = key.getUser();
            String profileCode = key.getProfileCode();

            Set<MpVersion> currentUserRegionVersions = this.currentUserRegionVersions.get(new UserRegionVersionCache.CacheKey(profileCode,user));
            // A missing key and an empty set both count as absent from the database.
            if (CollectionUtils.isEmpty(currentUserRegionVersions)) {
                log.debug("Missing entry in db for profileCode: {} and user {}. Invalidating cache.", profileCode, user);
                userRegionVersionCache.invalidate(profileCode, user);
                return;
            }
            Set<MpVersion> cachedUserRegionVersions = userRegionVersionCache.get(profileCode, user);
            // Set equality ignores order. Database {A, B} against cached {A} differs, so the entry
            // is invalidated, while {B, A} against {A, B} is kept. A null cached set never equals
            // the non-empty current set, so it is also invalidated.
            if (!currentUserRegionVersions.equals(cachedUserRegionVersions)) {
                log.debug("Cache entry for profileCode: {} and user {} is stale. Invalidating.", profileCode, user);
                userRegionVersionCache.invalidate(profileCode, user);
            }
        }
    }
}
