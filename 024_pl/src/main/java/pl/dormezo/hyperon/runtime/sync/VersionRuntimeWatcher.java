/*
 * Keeps a snapshot of region versions keyed by version id. Whenever the DAO's maximum last-update
 * time moves past the stored timestamp, it refetches every version and diffs the result against
 * that snapshot. Each created, updated or deleted version contributes its region id and profile
 * code. Functions and parameters the DAO links to those regions are evicted from their caches, and
 * each profile code is invalidated in both version caches. The fresh map then replaces the
 * snapshot and the timestamp advances. initWatcher seeds the snapshot; without it, the first check
 * would report every version as created.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.runtime.cache.UserRegionVersionCache;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.version.system.SystemVersionCache;

/**
 * System version settings JDBC watcher. Works very similar to diff based eye.
 * Used to reload profile settings, region settings and from modification.
 * <p>
 * If profile setting is modified it invalidates profile settings
 * and version prefixed user settings.
 * <p>
 * If some regions modified it invalidates only functions and
 * parameters which uses those regions.
 *
 */
public class VersionRuntimeWatcher extends BaseWatcher implements Runnable {

    private final VersionJdbcDao dao;
    private final FunctionCache functionCache;
    private final PreparedParamCache paramCache;
    private final SystemVersionCache systemVersionCache;
    private final UserRegionVersionCache userRegionVersionCache;
    /**
     * Snapshot from the last sync, keyed by version id; it is replaced as a whole rather than
     * mutated, so sync never sees it change mid-diff.
     */
    private Map<Integer, MpVersion> versionMap = new HashMap<>();
    /**
     * Maximum last-update time seen at the last completed check; it stays null until then, so the
     * first non-null value from the DAO always counts as a possible modification.
     */
    protected Date timestamp;

    /**
     * Creates version eye.
     */
    public VersionRuntimeWatcher(VersionJdbcDao dao,
                                 FunctionCache functionCache,
                                 PreparedParamCache paramCache,
                                 SystemVersionCache systemVersionCache,
                                 UserRegionVersionCache userRegionVersionCache) {
        this.dao = dao;
        this.functionCache = functionCache;
        this.paramCache = paramCache;
        this.systemVersionCache = systemVersionCache;
        this.userRegionVersionCache = userRegionVersionCache;
    }

    @Override
    public void doWatch() {
        log.debug("starting version runtime watcher");
        Date lastUpdate = dao.getMaxLastUpdate();
        if (log.isDebugEnabled()) {
            log.debug("max last update:{}", print(lastUpdate));
        }
        // A null maximum from the DAO skips the check entirely, leaving the snapshot and the
        // timestamp unchanged.
        if (possibleModification(lastUpdate)) {
            checkModification(lastUpdate);
        }
        log.debug("version runtime watcher finished");
    }

    private void checkModification(Date lastUpdate) {
        if (log.isDebugEnabled()) {
            log.debug("newer last update: {}", print(lastUpdate));
        }
        // The DAO result is copied into a new HashMap so the snapshot stored below is a map this
        // class owns.
        Map<Integer, MpVersion> freshMap = new HashMap<>(dao.getAllRegionVersions());
        log.debug("fetched {} fresh versions", freshMap.size());
        SyncResult<MpVersion> result = sync(versionMap, freshMap);
        if (result.hasAnyChanges()) {
            log.debug("detected version modifications: {}", result);
            invalidateTrackedElements(result);
        }
        // Snapshot and timestamp are replaced even when nothing changed, but only after
        // invalidation; if an invalidation call throws, neither is updated, so the next run
        // detects the same changes again.
        versionMap = freshMap;
        timestamp = lastUpdate;
        if (log.isDebugEnabled()) {
            log.debug("last update set to: {}", print(timestamp));
        }
    }

    /**
     * Merges the updated, created and deleted lists into deduplicated sets, so a region touched by
     * several versions costs one round of DAO lookups. Example: A (region 1, profile P) updated
     * and B (region 1, profile Q) created give regionIds {1} and profileCodes {P, Q}.
     */
    private InvalidElementsDetails getRegionsNeededToInvalidate(SyncResult<MpVersion> sync) {
        Set<Integer> regionIds = new HashSet<>();
        Set<String> profileCodes = new HashSet<>();
        for (MpVersion ver : sync.getUpdated()) {
            regionIds.add(ver.getRegionId());
            profileCodes.add(ver.getProfileCode());
        }

        for (MpVersion ver : sync.getCreated()) {
            regionIds.add(ver.getRegionId());
            profileCodes.add(ver.getProfileCode());
        }

        for (MpVersion ver : sync.getDeleted()) {
            regionIds.add(ver.getRegionId());
            profileCodes.add(ver.getProfileCode());
        }
        return new InvalidElementsDetails(regionIds, profileCodes);
    }

    /**
     * Regions are handled before profiles, and each region costs two DAO queries: one for function
     * codes and one for parameter codes.
     */
    private void invalidateTrackedElements(SyncResult<MpVersion> sync) {
        InvalidElementsDetails invalidElementsDetails = getRegionsNeededToInvalidate(sync);
        for (Integer regionId : invalidElementsDetails.getRegionIds()) {
            log.debug("invalidating function for region: {}", regionId);
            // Each function code the DAO reports as using this region is evicted from the function
            // cache by code.
            for (String code : dao.getFunctionsWithRegion(regionId)) {
                invalidateFunction(code);
            }
            log.debug("invalidating parameters for region: {}", regionId);
            for (String code : dao.getParametersWithRegion(regionId)) {
                invalidateParameter(code);
            }
        }
        for (String profileCode : invalidElementsDetails.getProfileCodes()) {
            systemVersionCache.invalidate(profileCode);
            userRegionVersionCache.invalidateForProfile(profileCode);
        }
    }

    private void invalidateFunction(String code) {
        functionCache.invalidate(code);
    }

    private void invalidateParameter(String code) {
        paramCache.invalidate(code);
    }

    /**
     * Millisecond comparison with a strict greater-than. Example: stored 1000 ms with the DAO
     * returning 1000 gives false, while 1001 gives true.
     */
    private boolean possibleModification(Date lastUpdate) {
        return lastUpdate != null && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
    }

    /**
     * Initializer.
     */
    @Override
    protected void initWatcher() {
        // Only the snapshot is seeded; the timestamp stays null, so the first doWatch with a
        // non-null maximum still runs a diff against this snapshot.
        versionMap = new HashMap<>(dao.getAllRegionVersions());
    }
    /**
     * Compares two maps representig versions and determines
     * which versions were changed, created or removed.
     *
     * @return sync result
     */
    public SyncResult<MpVersion> sync(Map<Integer, MpVersion> prevMap, Map<Integer, MpVersion> freshMap) {
        log.debug("syncing versions");
        SyncResult<MpVersion> result = new SyncResult<>();
        Collection<MpVersion> currList = freshMap.values();
        Collection<MpVersion> prevList = prevMap.values();
        for (MpVersion curr : currList) {
            int vid = curr.getId();
            MpVersion prev = prevMap.get(vid);
            // Created and updated are exclusive: a missing prev means created, and a present prev
            // with a different date means updated.
            if (prev != null && !eq(prev, curr)) {
                log.trace("adding modified version:{}", curr);
                result.addUpdated(curr);
            }
            if (prev == null) {
                log.trace("adding new version:{}", curr);
                result.addCreated(curr);
            }
        }

        for (MpVersion prev : prevList) {
            int vid = prev.getId();
            if (!freshMap.containsKey(vid)) {
                log.trace("removing version:{}", prev);
                result.addDeleted(prev);
            }
        }
        return result;
    }

    /**
     * Only the last-update dates are compared, with two nulls counting as equal; other fields of
     * the version are not examined.
     */
    private boolean eq(MpVersion v1, MpVersion v2) {
        Date d1 = v1.getLastUpdate();
        Date d2 = v2.getLastUpdate();
        return Objects.equals(d1, d2);
    }

    @Override
    protected String getWatcherName() {
        return "version-watcher";
    }

    /**
     * Returns the last processed maximum update time, or null if no check has completed yet.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Immutable pair of the region ids and profile codes gathered from one sync result; equality
     * and hash code are based on both sets.
     */
    private final class InvalidElementsDetails {

        private final Set<Integer> regionIds;
        private final Set<String> profileCodes;

        public InvalidElementsDetails(Set<Integer> regionIds, Set<String> profileCodes) {
            this.regionIds = regionIds;
            this.profileCodes = profileCodes;
        }

        public Set<Integer> getRegionIds() {
            return this.regionIds;
        }

        public Set<String> getProfileCodes() {
            return this.profileCodes;
        }

        @Override
        @SuppressWarnings("PMD")
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof VersionRuntimeWatcher.InvalidElementsDetails)) {
                return false;
            }
            final InvalidElementsDetails other = (VersionRuntimeWatcher.InvalidElementsDetails) o;
            final Object thisRegionIds = this.getRegionIds();
            final Object otherRegionIds = other.getRegionIds();
            // Null-tolerant comparison: two null sets match, while a null and a non-null set do
            // not.
            if (thisRegionIds == null ? otherRegionIds != null : !thisRegionIds.equals(otherRegionIds)) {
                return false;
            }
            final Object thisProfileCodes = this.getProfileCodes();
            final Object otherProfileCodes = other.getProfileCodes();
            if (thisProfileCodes == null ? otherProfileCodes != null : !thisProfileCodes.equals(otherProfileCodes)) {
                return false;
            }
            return true;
        }

        @Override
        @SuppressWarnings("PMD")
        public int hashCode() {
            // Folds both sets into the hash with multiplier 59, using 43 for a null set. With both
            // null: (1*59+43)*59+43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object regionIdsValue = this.getRegionIds();
            result = (result * PRIME) + (regionIdsValue == null ? 43 : regionIdsValue.hashCode());
            final Object profileCodesValue = this.getProfileCodes();
            result = (result * PRIME) + (profileCodesValue == null ? 43 : profileCodesValue.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "VersionRuntimeWatcher.InvalidElementsDetails(regionIds=" + this.getRegionIds() + ", profileCodes=" + this.getProfileCodes() + ")";
        }
    }

}
