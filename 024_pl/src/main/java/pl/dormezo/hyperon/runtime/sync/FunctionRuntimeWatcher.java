/*
 * Adapts the engine's function cache to the RuntimeWatcher contract. It reports what is cached as
 * Trackable entries, reads last-update data from the function provider, and drops stale functions
 * either by id or by cache key.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.CacheEntry;

import pl.dormezo.hyperon.runtime.provider.MpFunctionProvider;
import pl.dormezo.hyperon.runtime.sync.event.ElementType;

public class FunctionRuntimeWatcher extends RuntimeWatcher {

    private final MpFunctionProvider provider;

    private final FunctionCache cache;

    public FunctionRuntimeWatcher(MpFunctionProvider provider, FunctionCache cache) {
        this.provider = provider;
        this.cache = cache;
    }

    @Override
    protected String getWatcherName() {
        return "function-watcher";
    }

    /**
     * Each cached value is cast to the runtime model Function, so any other cached type fails with
     * ClassCastException. Each entry becomes a Trackable of the function id, its cache key and its
     * last update.
     */
    @Override
    public List<Trackable> getAllCached() {
        List<CacheEntry<Function>> all = this.cache.list();
        log.trace("fetched {} functions from cache", all.size());

        List<Trackable> result = new ArrayList<>(all.size());
        for (CacheEntry<Function> entry : all) {
            String key = entry.getKey();
            pl.dormezo.hyperon.runtime.model.Function f = (pl.dormezo.hyperon.runtime.model.Function) entry.getValue();
            result.add(new Trackable(f.getId(), key, f.getLastupdate()));
        }

        return result;
    }

    /**
     * Finds the cache key by scanning all entries for the id, through RuntimeWatcherHelper.
     */
    @Override
    public void invalidate(int id) {
        RuntimeWatcherHelper.invalidateFunction(cache, id);
    }

    /**
     * A changed function is dropped from the cache and loaded again on its next call.
     */
    @Override
    public void reload(String code) {
        cache.invalidate(code);
    }

    /**
     * Both lookups go straight to the provider on each call, with nothing kept here.
     */
    @Override
    public Date getLastUpdate() {
        return provider.getLastUpdate();
    }

    @Override
    public List<Trackable> getAllLastUpdates() {
        return provider.getAllLastUpdates();
    }

    @Override
    public ElementType getElementType() {
        return ElementType.FUNCTION;
    }

}
