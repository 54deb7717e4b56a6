/*
 * Each cycle lets the domain cache manager run its own check, then invalidates tree version caches
 * older than the lifespan from the configuration.
 */
package pl.dormezo.hyperon.runtime.sync;

import pl.dormezo.hyperon.runtime.core.domain.WatcherDomainCacheManager;

public class DomainRuntimeWatcher extends BaseWatcher {

    private final WatcherDomainCacheManager cacheManager;

    public DomainRuntimeWatcher(WatcherDomainCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    protected String getWatcherName() {
        return "domain-watcher";
    }

    @Override
    public void doWatch() {
        log.debug("starting domain watcher");
        cacheManager.doWatch();

        // Needs a DomainWatcherConfig set through setConfig; any other type throws
        // ClassCastException here, after cacheManager.doWatch() has already run.
        DomainWatcherConfig domainWatcherConfig = (DomainWatcherConfig)getConfig();

        cacheManager.invalidateTreeVersionCachesAfter(domainWatcherConfig.getTreeLifespanTime(), domainWatcherConfig.getTreeLifespanTimeUnit());
        log.debug("domain watcher finished");
    }
}
