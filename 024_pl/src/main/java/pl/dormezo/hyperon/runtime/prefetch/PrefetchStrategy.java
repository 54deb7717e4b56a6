/*
 * Contract for one warm-up run, called directly or by the async executor.
 */
package pl.dormezo.hyperon.runtime.prefetch;

@FunctionalInterface
public interface PrefetchStrategy {
    void prefetch();
}
