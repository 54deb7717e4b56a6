/*
 * Polls the sandbox DAO's last-update value and clears every GMO cache once that value has
 * advanced. start records the current value before the base watcher starts, so changes already
 * present at startup do not trigger an invalidation on the first doWatch.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;
import pl.dormezo.hyperon.runtime.sync.BaseWatcher;

public class SandboxRuntimeWatcher extends BaseWatcher {

    private final GmoCacheManager cacheManager;
    private final GmoSandboxDao dao;
    protected long timestamp;

    public SandboxRuntimeWatcher(GmoCacheManager cacheManager, GmoSandboxDao dao) {
        this.cacheManager = cacheManager;
        this.dao = dao;
    }

    @Override
    public void start() {
        timestamp = dao.getLastUpdate();
        super.start();
    }

    public void doWatch() {
        long lastUpdate = dao.getLastUpdate();
        if (lastUpdate > timestamp) {
            log.debug("invalidating gmo caches..");
            cacheManager.invalidateAll();
        }
        // The stored value always takes the latest reading, even when it did not increase.
        this.timestamp = lastUpdate;
    }

    protected String getWatcherName() {
        return "gmo-sandbox-watcher";
    }

    public long getTimestamp() {
        return timestamp;
    }
}
