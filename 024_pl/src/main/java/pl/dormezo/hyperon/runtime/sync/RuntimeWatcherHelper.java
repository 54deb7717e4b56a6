/*
 * Static helper that removes one function from the engine's function cache by its numeric id,
 * scanning the cache because entries are keyed by string, not by id.
 */
package pl.dormezo.hyperon.runtime.sync;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.CacheEntry;

import pl.dormezo.hyperon.runtime.model.PropFunction;

public abstract class RuntimeWatcherHelper {

    private static final Logger log = LoggerFactory.getLogger(RuntimeWatcherHelper.class);

    /**
     * Throws, so the class cannot be instantiated, even by reflection.
     */
    private RuntimeWatcherHelper() {
        throw new UnsupportedOperationException("util class");
    }

    public static void invalidateFunction(FunctionCache cache, int id) {
        log.debug("invalidating fc for fid: {}", id);
        boolean found = false;

        // Linear scan that stops at the first entry with the id, so a second entry with the same
        // id stays cached. When that first match is a PropFunction, found stays false and the
        // not-found message is still logged.
        for (CacheEntry<Function> entry : cache.list()) {
            pl.dormezo.hyperon.runtime.model.Function f = (pl.dormezo.hyperon.runtime.model.Function)entry.getValue();
            if (f.getId() != id) {
                continue;
            }

            // property functions are never invalidated here
            if (f instanceof PropFunction) {
                break;
            }

            String key = entry.getKey();

            cache.invalidate(key);
            log.debug("found and invalidated: [{}] -> {}", key, f);
            found = true;
            break;
        }
        if (!found) {
            log.debug("f not found in fc");
        }
    }

}
