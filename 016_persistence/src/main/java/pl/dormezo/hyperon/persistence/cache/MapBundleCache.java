/*
 * Caches copies of saved bundles in a concurrent map keyed by bundle id, clearing the whole map
 * when a size limit is reached.
 */
package pl.dormezo.hyperon.persistence.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tordetra.engine.util.Printer;
import org.tordetra.engine.util.Separator;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.model.value.Bundle;

public class MapBundleCache implements BundleCache {

    private final Map<Long, Bundle> cache = new ConcurrentHashMap<>(256);

    private int maxSize = 500;

    @Override
    public Bundle get(long id) {
        return cache.get(id);
    }

    @Override
    public void put(Bundle bundle) {
        // This runs before the id check, so even a rejected bundle can clear the cache. With the
        // default of 500, the 501st put empties the map and then stores one bundle.
        guardMaxCacheSize();

        long id = bundle.getId();
        // Ids of zero or below count as not persisted and are rejected.
        if (id <= 0) {
            throw new HyperonPersistenceException("Putting to cache non-persistent bundle: " + bundle);
        }

        // The map stores the copy made by deepcopy, not the caller's instance.
        Bundle snapshot = bundle.deepcopy(false);

        cache.put(id, snapshot);
    }

    @Override
    public void remove(long id) {
        cache.remove(id);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public String print() {
        return "BundleCache[" + Printer.print(cache.entrySet(), "cached bundles", 20, null) +
            ']' + Separator.DEFAULT.getValue();
    }

    private void guardMaxCacheSize() {
        if (cache.size() >= maxSize) {
            cache.clear();
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
