/*
 * Callback interface that takes a WatcherEvent and can be implemented as a lambda.
 */
package pl.dormezo.hyperon.runtime.sync.event;

/**
 * Watcher listener.
 */
@FunctionalInterface
public interface WatcherEventListener {
    void onWatcherEvent(WatcherEvent event);
}
