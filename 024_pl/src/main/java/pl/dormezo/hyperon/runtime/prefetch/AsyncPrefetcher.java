/*
 * Runs the initializer over a fixed list of code strings on a background thread, through
 * PrefetcherRunnable.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;

public abstract class AsyncPrefetcher {
    private final List<String> toPrefetch;
    protected final Initializer initializer;

    /**
     * Each call starts a new thread, so repeated calls work through the same list concurrently.
     */
    public void prefetch() {
        Thread async = new Thread(new PrefetcherRunnable(toPrefetch, initializer));
        async.start();
    }

    public AsyncPrefetcher(List<String> toPrefetch, Initializer initializer) {
        this.toPrefetch = toPrefetch;
        this.initializer = initializer;
    }
}
