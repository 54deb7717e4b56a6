package pl.dormezo.mpp.mp.watcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.manager.ParamCacheManager;

/**
 * Brings the parameters kept in memory in line with the database, after changes made outside this
 * instance (e.g. through the remote API).
 */
@Component
public class ParamWatcher {

    private static final Logger log = LoggerFactory.getLogger(ParamWatcher.class);

    private final ParamCacheManager paramCacheManager;

    public ParamWatcher(ParamCacheManager paramCacheManager) {
        this.paramCacheManager = paramCacheManager;
    }

    /**
     * Drops the parameters kept in memory; the next reads load them from the database.
     */
    public synchronized void watch() {
        paramCacheManager.clear();
        log.debug("parameter cache synchronized");
    }
}
