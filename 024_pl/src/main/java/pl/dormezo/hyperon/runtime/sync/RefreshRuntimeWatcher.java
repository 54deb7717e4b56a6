/*
 * Periodically evicts entries from the prepared parameter cache through a ParamEvictor built over
 * that cache in the constructor; the evictor decides what is removed.
 */
package pl.dormezo.hyperon.runtime.sync;

import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.runtime.evict.ParamEvictor;

public class RefreshRuntimeWatcher extends BaseWatcher implements Runnable {

    private final ParamEvictor evictor;

    public RefreshRuntimeWatcher(PreparedParamCache indexCache) {
        evictor = new ParamEvictor(indexCache);
    }

    @Override
    public void doWatch() {
        log.debug("starting parameter eviction");
        evictor.evict();
        log.debug("parameter eviction finished");
    }

    @Override
    protected String getWatcherName() {
        return "refresh-watcher";
    }

}
