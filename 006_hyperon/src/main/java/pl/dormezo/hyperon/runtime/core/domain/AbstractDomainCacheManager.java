package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.TreeDomain;

/**
 * Base class for domain cache managers
 */
public abstract class AbstractDomainCacheManager implements DomainCacheManager {
    private static final Logger log = LoggerFactory.getLogger(AbstractDomainCacheManager.class);

    /**
     * HEAD DOMAIN ELEMENTS -  used for depot version resource
     */
    protected Map<String, TreeDomain> headElementsByProfiles = new ConcurrentHashMap<>();

    /**
     * SESSION DOMAIN ELEMENTS - domain elements which are modifications
     * of depot version elements made by concrete user in concrete session.
     */
    protected Map<CacheKey, TreeDomain> sessionElementsByCacheKey = new ConcurrentHashMap<>();

    /**
     * Keeps information about timestamps of object modifications.
     */
    protected final MpDomainRefreshController refreshController;

    /**
     * Gets domain elements from repo.
     */
    protected final MpDomainCacheProvider cacheProvider;

    public AbstractDomainCacheManager(MpDomainCacheProvider cacheProvider, MpDomainRefreshController refreshController) {
        this.cacheProvider = cacheProvider;
        this.refreshController = refreshController;
    }

    /**
     * Method used to refresh head domain tree of the profile.
     *
     * @param profileCode profile code
     * @param version     effective version configuration
     */
    protected abstract void refreshHeads(String profileCode, EffectiveVersionConfiguration version);

    /**
     * @return collection of the profileCodes whose trees are fetched in repo (trees are singletons per profileCode)
     */
    @Override
    public Set<String> getProfiles() {
        Set<String> head = getProfilesFromHead();
        log.trace("getProfiles() found: {}", head);
        // The result is copied into a sorted TreeSet, so callers never hold the live key view of
        // the concurrent map.
        return new TreeSet<>(head);
    }

    /**
     * This returns a live view of the map's keys, not a copy. Callers that keep it must copy it,
     * as getProfiles does.
     */
    Set<String> getProfilesFromHead() {
        return headElementsByProfiles.keySet();
    }

    /**
     * @return collection of the profileCodes within depot and user version with its versionCode
     */
    @Override
    public Set<String> getAllProfiles() {
        Set<String> all = getHeadAndSessionProfiles();
        log.trace("getAllProfiles() found: {}", all);
        return new TreeSet<>(all);
    }

    /**
     * This builds a new sorted set on each call, so callers may add to it without touching the
     * caches. Profiles found in both maps appear once.
     */
    Set<String> getHeadAndSessionProfiles() {
        Set<String> all = new TreeSet<>();
        for (TreeDomain tree : headElementsByProfiles.values()) {
            all.add(tree.getProfile());
        }
        for (TreeDomain tree : sessionElementsByCacheKey.values()) {
            all.add(tree.getProfile());
        }
        return all;
    }

    /**
     * Gets head domain element by its path without version configuration.
     *
     * @param profileCode profile code
     * @param path        element path
     * @return domain element
     */
    @Override
    public HyperonDomainObject getByPath(String profileCode, String path) {
        return getByPath(profileCode, path, null);
    }

    /**
     * Gets head domain element by its path based on version configuration.
     *
     * @param profileCode profile code
     * @param version     effective version configuration
     * @return domain element - null when not present
     */
    @Override
    public HyperonDomainObject getByPath(String profileCode, String path, EffectiveVersionConfiguration version) {
        log.trace("getting element by path, profileCode:{}, path:{}, effective conf:{})", profileCode, path, version);

        // The head tree is loaded lazily on the first request. refreshHeads may still leave no
        // entry, which is why the map is checked again below.
        if (headElementsByProfiles.get(profileCode) == null) {
            refreshController.updateTimestampsForProfile(profileCode);
            refreshHeads(profileCode, version);
        }

        if (headElementsByProfiles.get(profileCode) == null) {
            return null;
        }

        return headElementsByProfiles.get(profileCode).getObjectsByPath(path);
    }

    /**
     * Reloads all user sessions for profileCode.
     *
     * @param profileCode profile code
     * @param user        user code
     */
    protected void refreshSessionsOfProfileAndUser(String profileCode, String user, EffectiveVersionConfiguration version) { // reload all user sessions for profileCode
        log.trace("enter refreshSessionsOfProfileAndUser({},{},{})", profileCode, user, version);
        Map<CacheKey, TreeDomain> trees = cacheProvider.createTrees(profileCode, user, version);

        // An empty result drops every session of the profile for all users, not only for this
        // user.
        if (trees.isEmpty()) {
            clearSessions(profileCode);
            return;
        }

        for (Map.Entry<CacheKey, TreeDomain> tree : trees.entrySet()) {
            saveReloadedTree(tree);
        }
    }

    /**
     * Removing entries while iterating is allowed here because ConcurrentHashMap iterators are
     * weakly consistent and never throw ConcurrentModificationException.
     */
    private void clearSessions(String profileCode) {
        for (Map.Entry<CacheKey, TreeDomain> session : sessionElementsByCacheKey.entrySet()) {
            if (containsProfileCode(profileCode, session.getKey())) {
                sessionElementsByCacheKey.remove(session.getKey());
            }
        }
    }

    /**
     * Check if the cache key profile (user@profileCode) belongs to the given profileCode.
     */
    public boolean containsProfileCode(String profileCode, final CacheKey entryKey) {
        // Only the part after "@" is matched. For example, "u1@motor" belongs to "motor", but
        // "u1@carmotor" does not.
        return entryKey.getProfile().endsWith("@" + profileCode);
    }

    private void saveReloadedTree(Map.Entry<CacheKey, TreeDomain> tree) {
        // A reloaded tree with no root removes the cached session, so a deleted element is not
        // served from the cache.
        if (tree.getValue().isAnyRoot()) {
            sessionElementsByCacheKey.put(tree.getKey(), tree.getValue());
        } else { // element doesn't exists
            sessionElementsByCacheKey.remove(tree.getKey());
        }
    }

    protected void refreshHeads(String profileCode) {
        refreshHeads(profileCode, null);
    }

    /**
     * Gets session element
     *
     * @param profileCode profile code
     * @param user        user code
     * @param path        element path
     * @return session element
     */
    @Override
    public HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path) {
        return getSessionElementByPath(profileCode, user, path, null);
    }

    @Override
    public void invalidateAllCaches() {
        headElementsByProfiles.clear();
        sessionElementsByCacheKey.clear();
    }
}
