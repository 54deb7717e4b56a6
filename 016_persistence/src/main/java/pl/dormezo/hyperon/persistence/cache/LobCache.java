/*
 * Keeps LobData in memory for each pair of bundle id and revision id, in a ConcurrentHashMap so
 * threads can share it without outside locking. Every lookup, store and removal turns the pair
 * into one string key through buildKey.
 */
package pl.dormezo.hyperon.persistence.cache;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.persistence.marshaller.LobData;

public class LobCache {
    private final Logger log = LoggerFactory.getLogger(getClass());

    private final Map<String, LobData> lobDataCacheForBundleAndRevisionId = new ConcurrentHashMap<>();

    /**
     * Gives an empty Optional when nothing is stored for the pair.
     */
    public Optional<LobData> find(long bundleId, int revisionId) {
        return Optional.ofNullable(lobDataCacheForBundleAndRevisionId.get(buildKey(bundleId, revisionId)));
    }

    public void put(long bundleId, int revisionId, LobData lobData) {
        // Null data is refused up front, so a present Optional from find always holds a value.
        Objects.requireNonNull(lobData);
        // Replaces any entry already stored for the pair.
        lobDataCacheForBundleAndRevisionId.put(buildKey(bundleId, revisionId), lobData);
        log.trace("current size of lobCache={}, after put", lobDataCacheForBundleAndRevisionId.size());
    }

    public void putIfAbsent(long bundleId, int revisionId, LobData lobData) {
        Objects.requireNonNull(lobData);
        // Unlike put, this keeps the entry already stored for the pair and ignores the new one.
        lobDataCacheForBundleAndRevisionId.putIfAbsent(buildKey(bundleId, revisionId), lobData);
        log.trace("current size of lobCache={}, after put", lobDataCacheForBundleAndRevisionId.size());
    }

    public void clear() {
        lobDataCacheForBundleAndRevisionId.clear();
    }

    public void removeFor(long bundleId, int revisionId) {
        lobDataCacheForBundleAndRevisionId.remove(buildKey(bundleId, revisionId));
        log.trace("current size of lobCache={}, after remove", lobDataCacheForBundleAndRevisionId.size());
    }

    /**
     * For bundle 42 and revision 7 the key is "42:7". The colon keeps pairs such as (1, 23) and
     * (12, 3) apart.
     */
    private String buildKey(long bundleId, int revisionId) {
        return String.format("%d:%d", bundleId, revisionId);
    }
}
