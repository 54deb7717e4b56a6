package pl.dormezo.hyperon.runtime.utils;

/**
 * Abstraction for time retrieval.
 * 
 */
@FunctionalInterface
public interface Clock {
    /**
     * Epoch milliseconds in the shown implementation; substitute an implementation to control
     * time.
     */
    long getTime();
}
