/*
 * Keeps fetch stats as a concurrent set of revision-and-id pairs. add stores a pair, and contains
 * checks for it by value using a fresh entry. remove(revision) drops every pair of that revision,
 * and removeAll empties the set. The value equality of the inner entry class is what lets a new
 * instance find a stored one.
 */
package pl.dormezo.hyperon.persistence.cache;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseFetchStatsSetCacheImpl implements DatabaseFetchStatsCache {

    private static Logger log = LoggerFactory.getLogger(DatabaseFetchStatsCache.class);

    /**
     * 256 is only an initial capacity; the set has no size limit.
     */
    private final Set<CacheEntry> cache = ConcurrentHashMap.newKeySet(256);

    @Override
    public void add(int revision, Long id) {
        log.trace("adding id:{} for revision:{}", id, revision);
        // Adding a pair that is already present leaves the set unchanged.
        cache.add(new CacheEntry(revision, id));
    }

    @Override
    public boolean contains(int revision, Long id) {
        boolean contains = cache.contains(new CacheEntry(revision, id));

        log.trace("cache contains id:{} in revision:{}, result:{}", id, revision, contains);

        return contains;
    }

    @Override
    public void remove(int revision) {
        // removeIf scans the whole set, so the cost grows with the total number of entries across
        // all revisions.
        cache.removeIf(entry -> {
            boolean delete = entry.revision == revision;

            if (delete) {
                log.trace("removing entry:{}", entry);
            }

            return delete;
        });
    }

    @Override
    public void removeAll() {
        log.trace("removing all entries");
        cache.clear();
    }

    @Override
    public int size() {
        return cache.size();
    }

    /**
     * The fields are never reassigned after construction, so an entry's hash stays stable while it
     * is in the set.
     */
    private class CacheEntry {

        private int revision;
        private Long id;

        CacheEntry(int revision, Long id) {
            this.revision = revision;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheEntry that = (CacheEntry) o;

            // Objects.equals lets null ids match, so (3, null) equals (3, null) but not (4, null).
            return revision == that.revision && Objects.equals(id, that.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(revision, id);
        }

        @Override
        public String toString() {
            return "CacheEntry{" +
                    "revision=" + revision +
                    ", id=" + id +
                    '}';
        }
    }
}
