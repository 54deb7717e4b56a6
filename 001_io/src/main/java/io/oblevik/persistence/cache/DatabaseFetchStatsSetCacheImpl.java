/*
 * Tracks which entity types have been fetched for each bundle revision by storing one Ehcache
 * entry per (bundle, revision, type) tuple, with the key carrying the data. Adding types for a
 * revision first queries the same bundle's previous revision and stores the union, so types carry
 * forward revision by revision. Lookups hit the key directly, while per-bundle removal and
 * counting run search queries on the bundleId attribute. Instances built with the no-argument
 * constructor share one named cache registered in the global CacheManager.
 */
package io.oblevik.persistence.cache;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.PersistenceConfiguration;
import net.sf.ehcache.config.SearchAttribute;
import net.sf.ehcache.config.Searchable;
import net.sf.ehcache.search.Attribute;
import net.sf.ehcache.search.Result;
import net.sf.ehcache.search.Results;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseFetchStatsSetCacheImpl implements DatabaseFetchStatsCache {

    private static final Logger log = LoggerFactory.getLogger(DatabaseFetchStatsSetCacheImpl.class);
    /**
     * Only the keys carry meaning; every entry shares this value.
     */
    private static final Object PRESENT = new Object();
    private static final String BUNDLE_ID_ATTR = "bundleId";
    private static final String REVISION_ATTR = "revision";
    private static final String CACHE_NAME = "bundleStats";

    private Ehcache cache;

    public DatabaseFetchStatsSetCacheImpl() {
        // Reuses the cache already registered under the fixed name, so every instance created this
        // way shares entries and clear empties it for all of them; only the first instance creates
        // and registers it.
        CacheManager cm = CacheManager.getInstance();
        Ehcache ehcache = cm.getEhcache(CACHE_NAME);
        if (ehcache == null) {
            CacheConfiguration cacheConf = createCacheConfiguration();
            this.cache = new Cache(cacheConf);
            cm.addCache(this.cache);
        } else {
            this.cache = ehcache;
        }
    }

    /**
     * The supplied cache must be searchable with bundleId and revision attributes, or the
     * query-based methods cannot look those attributes up.
     */
    public DatabaseFetchStatsSetCacheImpl(Ehcache cache) {
        this.cache = cache;
    }

    private CacheConfiguration createCacheConfiguration() {
        final Searchable searchable = new Searchable();
        searchable.addSearchAttribute(new SearchAttribute().name(BUNDLE_ID_ATTR));
        searchable.addSearchAttribute(new SearchAttribute().name(REVISION_ATTR));
        // Holds at most 2000 entries in memory, writes nothing to disk, and expires any entry left
        // unread for 600 seconds.
        CacheConfiguration cacheConf = new CacheConfiguration(CACHE_NAME, 2000)
                .persistence(new PersistenceConfiguration().strategy(PersistenceConfiguration.Strategy.NONE))
                .timeToIdleSeconds(600)
                .eternal(false);
        cacheConf.addSearchable(searchable);
        return cacheConf;
    }

    @Override
    public void add(final long bundleId, final int revision, final Set<String> entityTypes) {
        log.debug("adding bundle id:{}, revision:{} entityTypes:{} to cache", bundleId, revision, entityTypes);
        // Null or empty input stores nothing and skips the previous-revision query.
        if (CollectionUtils.isEmpty(entityTypes)) {
            return;
        }
        // Example: bundle 7 revision 5 with {A}, while revision 4 holds {B}, stores entries
        // (7,5,A) and (7,5,B).
        final SetUtils.SetView<String> entityTypesMerged = provideTypes(bundleId, revision, entityTypes);
        entityTypesMerged.forEach((type) -> addToCache(bundleId, revision, type));
        log.debug("adding tuples finished, cache size of versionBundle: {}", cache.getSize());
    }

    private void addToCache(final long bundleId, final int revision, final String type) {
        PersistenceTableStatsCacheKey persistenceTableStatsCacheKey = new PersistenceTableStatsCacheKey(bundleId, revision, type);
        log.trace("try adding versionedBundle: {}", persistenceTableStatsCacheKey);
        // putIfAbsent leaves an existing tuple as is, so repeated adds of the same type do not
        // duplicate entries.
        cache.putIfAbsent(new Element(persistenceTableStatsCacheKey, PRESENT));
    }

    private SetUtils.SetView<String> provideTypes(long bundleId, int revision, Set<String> entityTypes) {
        final Set<String> typesFromPreviousRevision = findTypesFromPreviousRevision(bundleId, revision);
        return SetUtils.union(typesFromPreviousRevision, entityTypes);
    }

    private Set<String> findTypesFromPreviousRevision(long bundleId, int revision) {
        Results matchedBundles = getResultFromCacheFor(bundleId, revision);
        // Keys are cast to PersistenceTableStatsCacheKey, so the cache must hold only keys of this
        // type.
        return (Set) matchedBundles.all().stream().map((result) -> (PersistenceTableStatsCacheKey) result.getKey()).map(PersistenceTableStatsCacheKey::getEntityType).collect(Collectors.toSet());
    }

    private Results getResultFromCacheFor(long bundleId, int revision) {
        final Attribute<Long> bundleIdFromCacheAttr = cache.getSearchAttribute(BUNDLE_ID_ATTR);
        final Attribute<Integer> revisionFromCacheAttr = cache.getSearchAttribute(REVISION_ATTR);
        // Matches only revision - 1 of the same bundle; types from earlier revisions reach a new
        // one only if they were carried into each revision in between.
        return cache.createQuery().includeKeys().addCriteria(revisionFromCacheAttr.eq(revision - 1)).addCriteria(bundleIdFromCacheAttr.eq(bundleId)).execute();
    }

    @Override
    public boolean containsEntityType(long bundleId, int revision, String entityType) {
        log.debug("checking bundle id:{}, revision:{}, entityType:{} in cache", bundleId, revision, entityType);
        PersistenceTableStatsCacheKey persistenceTableStatsCacheKey = new PersistenceTableStatsCacheKey(bundleId, revision, entityType);
        // A single key lookup; an expired entry reads as absent.
        final boolean contains = cache.get(persistenceTableStatsCacheKey) != null;
        log.debug("entity type for:{} exists in cache:{} ", persistenceTableStatsCacheKey, contains);
        return contains;
    }

    @Override
    public void removeBundle(final long bundleId) {
        log.debug("removing entities from bundle id:{}", bundleId);
        final List<Object> resultsToBeRemoved = findBundleEntriesBasedOn(bundleId);
        if (log.isTraceEnabled()) {
            log.trace("removing entries:{}", resultsToBeRemoved);
        }
        // Removes entries for every revision of the bundle in one call.
        cache.removeAll(resultsToBeRemoved);
        log.debug("removing entities from bundle id:{} ended", bundleId);
    }

    private List<Object> findBundleEntriesBasedOn(long bundleId) {
        final Attribute<Long> bundleIdFromCacheAttr = cache.getSearchAttribute(BUNDLE_ID_ATTR);
        // Selects by bundle id alone, across all revisions.
        final Results matchedBundles = cache.createQuery().includeKeys().addCriteria(bundleIdFromCacheAttr.eq(bundleId)).execute();
        return (List) matchedBundles.all().stream().map(Result::getKey).collect(Collectors.toList());
    }

    @Override
    public void clear() {
        log.debug("removing all entries");
        // Empties the whole cache, not just one bundle.
        cache.removeAll();
        log.debug("removing all entries finished");
    }

    @Override
    public int size() {
        log.debug("current bundle stats cache size");
        // Counts all tuples of all bundles.
        return cache.getSize();
    }

    @Override
    public int entityTypesCount(long bundleId) {
        log.debug("checking entity Types size in bundle id:{}", bundleId);
        // Counts tuples, not distinct types: with (7,4,A), (7,5,A) and (7,5,B) cached, bundle 7
        // yields 3.
        final List<Object> bundleEntriesBasedOn = findBundleEntriesBasedOn(bundleId);
        final int size = bundleEntriesBasedOn.size();
        log.debug("there is {} entity Types in cache for bundle id:{}", size, bundleId);
        return size;
    }

}
