/*
 * Starts a new thread for each execute call to run a strategy's prefetch, and returns without
 * waiting or keeping the thread.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import javax.validation.constraints.NotNull;

public final class PrefetchStrategyAsyncExecutor {

    private PrefetchStrategyAsyncExecutor() {
        throw new UnsupportedOperationException("util class");
    }

    public static void execute(@NotNull PrefetchStrategy strategy) {
        Thread async = new Thread(strategy::prefetch);
        async.start();
    }

}
