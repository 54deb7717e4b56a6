package pl.dormezo.hyperon.runtime.core.domain;

import java.time.LocalDateTime;
import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.TreeDomain;

/**
 * Cache manager that caches whole trees (eager strategy).
 * It caches depot version and user changes as separated trees.
 * Trees cached for effective versions expire when they were not fetched for a given time.
 */
public class MpDomainCacheManager extends AbstractDomainCacheManager implements WatcherDomainCacheManager {
    private static final Logger log = LoggerFactory.getLogger(MpDomainCacheManager.class);

    private final EffectiveVersionResolver effectiveVersionResolver;

    /**
     * HEAD DOMAIN ELEMENTS WITH VERSION - used for cache with effective version other than depot version
     */
    private Map<CacheKey, TreeDomainWrapper> headRegionVersionElementsByProfiles = new ConcurrentHashMap<>();

    public MpDomainCacheManager(MpDomainCacheProvider cacheProvider,
                                EffectiveVersionResolver effectiveVersionResolver, MpDomainRefreshController refreshController) {
        super(cacheProvider, refreshController);
        this.effectiveVersionResolver = effectiveVersionResolver;
    }

    /**
     * @return collection of the profileCodes whose trees are fetched in repo (trees are singletons per profileCode)
     */
    @Override
    public Set<String> getProfiles() {
        // This is the sorted union of profiles from the depot-version head trees and from the
        // effective-version trees.
        Set<String> profiles = new TreeSet<>(super.getProfilesFromHead());
        profiles.addAll(getProfilesFromRegionVersionCache());
        log.trace("getProfiles() found: {}", profiles);
        return profiles;
    }

    private Set<String> getProfilesFromRegionVersionCache() {
        return headRegionVersionElementsByProfiles.keySet()
                .stream()
                .map(CacheKey::getProfile)
                .collect(Collectors.toSet());
    }

    /**
     * @return collection of the profileCodes within depot and user version with its versionCode
     */
    @Override
    public Set<String> getAllProfiles() {
        Set<String> allProfiles = super.getHeadAndSessionProfiles();
        // getHeadAndSessionProfiles returns a fresh set, so adding to it does not change either
        // cache.
        allProfiles.addAll(getProfilesFromRegionVersionCache());
        log.trace("getAllProfiles() found: {}", allProfiles);
        return allProfiles;
    }

    /**
     * Gets domain element by its path from region version cache or head cache, based on version configuration.
     *
     * @param profileCode profile code
     * @param version     effective version configuration
     * @return domain element - null when not present
     */
    @Override
    public HyperonDomainObject getByPath(String profileCode, String path, EffectiveVersionConfiguration version) {
        log.trace("enter getByPath({}, {}, {})", profileCode, path, version);
        // An empty id set means the depot version applies, and its tree lives in
        // headElementsByProfiles instead.
        Set<Integer> currentVersionsWithinProfile = effectiveVersionResolver.getEffectiveVersionIds(profileCode, version);
        CacheKey cacheKey = new CacheKey(profileCode, currentVersionsWithinProfile);

        // The tree is reloaded only when the cache matching the effective versions does not have it.
        if (currentVersionsWithinProfile.isEmpty() ? headElementsByProfiles.get(profileCode) == null
                : headRegionVersionElementsByProfiles.get(cacheKey) == null) {
            refreshController.updateTimestampsForProfile(profileCode);
            refreshHeads(profileCode, version);
        }

        // An effective-version tree takes precedence over the depot tree for the same profile.
        TreeDomainWrapper treeDomainWrapper = headRegionVersionElementsByProfiles.get(cacheKey);

        if (treeDomainWrapper != null) {
            log.debug("returning domain from region version cache, key:{}", cacheKey);
            // Each read resets the expiry clock, so entries expire only after being idle.
            treeDomainWrapper.updateLastFetchTime();
            return treeDomainWrapper.getTreeDomain().getObjectsByPath(path);
        }

        if (headElementsByProfiles.get(profileCode) == null) {
            return null;
        }

        return headElementsByProfiles.get(profileCode).getObjectsByPath(path);
    }

    /**
     * Method used to refresh head domain tree of the profile.
     *
     * @param profileCode  profile code
     * @param effectiveVer effective version configuration
     */
    @Override
    protected void refreshHeads(String profileCode, EffectiveVersionConfiguration effectiveVer) {
        TreeDomain treeDomain = cacheProvider.createDomainTree(profileCode, effectiveVer);
        Set<Integer> currentVersionsWithinProfile = effectiveVersionResolver.getEffectiveVersionIds(profileCode, effectiveVer);
        CacheKey cacheKey = new CacheKey(profileCode, currentVersionsWithinProfile);

        // A tree with roots is stored by profile when no effective versions apply, and otherwise
        // under the profile-plus-versions key.
        if (treeDomain.isAnyRoot()) {
            if (currentVersionsWithinProfile.isEmpty()) {
                log.debug("put domain tree to headElementsByProfiles cache for {}", profileCode);
                headElementsByProfiles.put(profileCode, treeDomain);
            } else {
                log.debug("put domain tree to headRegionVersionElementsByProfiles cache for: {}", cacheKey);
                headRegionVersionElementsByProfiles.put(cacheKey, new TreeDomainWrapper(treeDomain));
            }
        } else {// element doesn't exists
            log.debug("try removing tree by profileCode and versions {}", cacheKey);
            // If the exact key is no longer present, all version trees of the profile are dropped.
            // The depot tree is removed in both cases.
            boolean wasRemoved = headRegionVersionElementsByProfiles.entrySet().removeIf(pair -> Objects.equals(cacheKey, pair.getKey()));

            if (!wasRemoved) {
                log.debug("remove domain trees by profile {}, because cache key couldn't be matched", profileCode);
                headRegionVersionElementsByProfiles.entrySet().removeIf(pair -> Objects.equals(profileCode, pair.getKey().getProfile()));
            }

            headElementsByProfiles.remove(profileCode);
        }
    }

    /**
     * Gets session element by its path
     *
     * @param profileCode profile code
     * @param user        user code
     * @param path        element path
     * @return element from session - null when not present
     */
    @Override
    public HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path, EffectiveVersionConfiguration effectiveVer) {
        log.trace("enter getSessionElementByPath(profile={},user={}, path={}, configuration:{})", profileCode, user, path, effectiveVer);
        CacheKey cacheKey = cacheProvider.createCacheKeyByConfiguration(user, profileCode, effectiveVer);

        // On a miss, all sessions of this profile and user are reloaded before trying again. The
        // method returns null if the key is still absent.
        if (sessionElementsByCacheKey.get(cacheKey) == null) {
            refreshSessionsOfProfileAndUser(profileCode, user, effectiveVer);
            if (sessionElementsByCacheKey.get(cacheKey) == null) {
                return null;
            }
        }

        return sessionElementsByCacheKey.get(cacheKey).getObjectsByPath(path);
    }

    /**
     * Reloads elements and sessions for profileCode
     *
     * @param profileCode profile code
     */
    @Override
    public void refreshProfile(String profileCode) {
        long start = System.currentTimeMillis();
        log.info("enter refreshProfile({})", profileCode);
        // Head trees are refreshed before sessions, and sessions are reloaded with no effective
        // version configuration.
        refreshHeads(profileCode);
        refreshSessionsOfProfile(profileCode);
        log.info("refreshProfile {}  finished in {} ms", profileCode, System.currentTimeMillis() - start);
    }

    private void refreshSessionsOfProfile(String profileCode) { // reload all user sessions for profileCode
        log.trace("enter refreshSessionsOfProfile({})", profileCode);
        // Only users who already have a cached session for the profile are reloaded.
        if (sessionElementsByCacheKey.isEmpty()) {
            return;
        }

        // The keys are copied into a list first, because the reload below adds and removes entries
        // in sessionElementsByCacheKey.
        List<String> profilesList = getProfilesFromSessionsMap();
        for (String userProfile : profilesList) {
            if (userProfile.endsWith("@" + profileCode)) {
                // The user is the text before the first "@"; for example, "u1@motor" gives "u1".
                String user = StringUtils.substringBefore(userProfile, "@");
                refreshSessionsOfProfileAndUser(profileCode, user, null);
            }
        }
    }

    private List<String> getProfilesFromSessionsMap() {
        return sessionElementsByCacheKey.keySet()
                .stream()
                .map(CacheKey::getProfile)
                .collect(Collectors.toList());
    }

    /**
     * Checks if something change in repo
     *
     * @return is something changed
     */

    @Override
    public boolean wasSomethingChange() {
        return refreshController.wasSomethingChange(getAllProfiles());
    }

    /**
     * Gets info from repo and returns map profileCode -> last update
     *
     * @return map current profile and time of its last update
     */
    @Override
    public Map<String, Date> getLastUpdatesByProfile() {
        return refreshController.getLastUpdatesByProfile();
    }

    /**
     * Returns possibly changed profile basing on modification dates map
     *
     * @param lastUpdatesByProfile map current profile and time of its last update
     * @return set of profiles
     */
    @Override
    public Set<String> getPossibleModification(Map<String, Date> lastUpdatesByProfile) {
        return refreshController.getPossibleModification(lastUpdatesByProfile, getAllProfiles());
    }

    /**
     * Updates profileController.
     *
     * @param profile              profile code
     * @param lastUpdatesByProfile map profile code and last modification date
     */
    @Override
    public void updateProfileController(String profile, Map<String, Date> lastUpdatesByProfile) {
        refreshController.updateTimestampByProfile(lastUpdatesByProfile, profile);
    }

    /**
     * Refreshes possibly modified profiles when a change was detected.
     */
    @Override
    public void doWatch() {
        // The cheap change check runs first, and per-profile modification dates are fetched only
        // when it reports a change.
        if (wasSomethingChange()) {
            refreshProfiles();
        }
    }

    private void refreshProfiles() {
        log.debug("possible domain element/type/type attribute or region version modification");
        Map<String, Date> lastUpdatesByProfile = getLastUpdatesByProfile();
        log.debug("fetched {} profiles with its last update time", lastUpdatesByProfile.size());

        for (String profile : getPossibleModification(lastUpdatesByProfile)) {
            log.debug("refreshing profile:{}", profile);
            refreshProfile(profile);
            // The controller is updated only after that profile's refresh succeeds. If the refresh
            // throws, the loop stops and the profile is still reported as modified on the next
            // watch.
            updateProfileController(profile, lastUpdatesByProfile);
        }
    }

    /**
     * This method is used to invalidate MpDomainCacheManager caches with effective version.
     *
     * @param invalidateValue time value for filtering
     * @param unit            temporal unit for filtering
     */
    @Override
    public void invalidateTreeVersionCachesAfter(int invalidateValue, TemporalUnit unit) {
        log.debug("invalidating tree version cache");
        LocalDateTime currentTime = LocalDateTime.now();
        log.trace("before invalidate headRegionVersionElementsByProfiles cache size: {}", headRegionVersionElementsByProfiles.size());
        headRegionVersionElementsByProfiles.entrySet().removeIf(
                entry -> this.canRemoveEntry(invalidateValue, unit, currentTime, entry)
        );
        log.trace("after invalidate headRegionVersionElementsByProfiles cache size: {}", headRegionVersionElementsByProfiles.size());
        log.debug("invalidating tree version cache finished");
    }

    /**
     * For example, with a last fetch at 10:00 and a lifespan of 30 minutes, the entry is removed
     * once the current time is after 10:30. At exactly 10:30 it is kept, because isBefore is
     * strict.
     */
    private boolean canRemoveEntry(int invalidateValue, TemporalUnit unit, LocalDateTime currentTime, Map.Entry<CacheKey, TreeDomainWrapper> entry) {
        LocalDateTime treeLifespan = entry.getValue().getLastFetchTime().plus(invalidateValue, unit);
        return treeLifespan.isBefore(currentTime);
    }

    @Getter
    @EqualsAndHashCode
    class TreeDomainWrapper {
        private final TreeDomain treeDomain;

        private LocalDateTime lastFetchTime;

        /**
         * Creating the wrapper counts as a fetch, so a new tree gets the full lifespan.
         */
        TreeDomainWrapper(TreeDomain treeDomain) {
            this.treeDomain = treeDomain;
            this.lastFetchTime = LocalDateTime.now();
        }

        void updateLastFetchTime() {
            this.lastFetchTime = LocalDateTime.now();
        }
    }
}
