package pl.dormezo.hyperon.persistence.sandbox;

import pl.dormezo.hyperon.persistence.cache.GmoCacheManager;

/**
 * Watcher that clears the persistence caches when the sandbox tables change; the name later
 * callers use for {@link SandboxRuntimeWatcher}.
 */
public class HyperonPersistenceRuntimeWatcher extends SandboxRuntimeWatcher {

    public HyperonPersistenceRuntimeWatcher(GmoCacheManager cacheManager, GmoSandboxDao dao) {
        super(cacheManager, dao);
    }
}
